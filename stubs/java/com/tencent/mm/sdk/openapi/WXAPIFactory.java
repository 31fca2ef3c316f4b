/* Stand-in for the WeChat SDK (not served here): no WeChat app is installed; requests come back through the app's wxapi activities as cancelled by the user. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String RESP_TYPE = "_wxapi_command_type";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * The checkSignature argument is ignored here. The real SDK uses it to check the signature of
     * the installed WeChat app before it talks to that app.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            /** Answers as a user who cancelled: auth and share through WXEntryActivity, pay through WXPayEntryActivity. */
            @Override
            public boolean sendReq(BaseReq req) {
                BaseResp resp;
                String activity;
                if (req instanceof PayReq) {
                    PayResp pay = new PayResp();
                    pay.prepayId = ((PayReq) req).prepayId;
                    pay.extData = ((PayReq) req).extData;
                    resp = pay;
                    activity = ".wxapi.WXPayEntryActivity";
                } else if (req instanceof SendAuth.Req) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.state = ((SendAuth.Req) req).state;
                    resp = auth;
                    activity = ".wxapi.WXEntryActivity";
                } else if (req instanceof SendMessageToWX.Req) {
                    resp = new SendMessageToWX.Resp();
                    activity = ".wxapi.WXEntryActivity";
                } else {
                    return false;
                }
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                resp.transaction = req.transaction;
                Bundle bundle = new Bundle();
                resp.toBundle(bundle);
                bundle.putInt(RESP_TYPE, resp.getType());
                Intent intent = new Intent().setClassName(context, context.getPackageName() + activity)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Returns true once a local activity has been started. With no WeChat app
                // installed, the real SDK's sendReq returns false instead.
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle bundle = intent == null ? null : intent.getExtras();
                if (bundle == null || !bundle.containsKey(RESP_TYPE)) {
                    return false;
                }
                BaseResp resp;
                switch (bundle.getInt(RESP_TYPE)) {
                case PayResp.TYPE:
                    resp = new PayResp();
                    break;
                case SendAuth.TYPE:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.TYPE:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
                }
                resp.fromBundle(bundle);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
