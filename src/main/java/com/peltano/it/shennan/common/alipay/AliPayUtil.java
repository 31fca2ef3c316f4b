/*
 * Runs one payment. pay formats the order text and runs the blocking PayTask on a pool thread,
 * then moves back to the UI thread, where resultStatus pulls the status code out of the answer and
 * chooses between the success and not-finished toasts.
 */
package com.peltano.it.shennan.common.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.thread.PoolExecutor;

/**
 * Alipay: builds the order, hands it to Alipay off the UI thread and reports the result in a
 * toast.
 */
public class AliPayUtil {
    /**
     * Only this status counts as paid; any other code, or no status at all, shows the not-finished
     * message.
     */
    private static final String STATUS_SUCCESS = "9000";

    public static void pay(String subject, String body, String price, String outTradeNo, final Activity activity) {
        // Key="value" pairs joined with &, with the service and charset values fixed.
        final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&_input_charset=\"utf-8\"";
        PoolExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow returns, which is why it runs off the
                // UI thread.
                final String result = new PayTask(activity).pay(orderInfo);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown from runOnUiThread because this code started on a
                        // pool thread.
                        boolean paid = STATUS_SUCCESS.equals(resultStatus(result));
                        UIUtil.showSampleToast(activity,
                                activity.getString(paid ? R.string.pay_success : R.string.pay_not_finished), false);
                    }
                });
            }
        });
    }

    /** The resultStatus of an answer such as "resultStatus={6001};memo={...};result={...}". */
    static String resultStatus(String result) {
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus={") && part.endsWith("}")) {
                // Strips the prefix and the closing brace, so "resultStatus={9000}" gives "9000".
                return part.substring("resultStatus={".length(), part.length() - 1);
            }
        }
        return null;
    }
}
