/* Stand-in for the Alipay SDK (not served here): no Alipay app or server, so every payment ends as cancelled, not paid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The result string: resultStatus 6001 is a payment the user cancelled. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
