/* Stand-in for the WeChat SDK (not served here): no WeChat app is installed; requests come back through the app's wxapi activities as cancelled by the user. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
