/*
 * Receives WeChat callbacks in a short-lived activity: onCreate hands the launching intent to the
 * WeChat API, which calls back onReq or onResp on this same object. A successful auth response
 * starts an asynchronous user-info lookup, and the activity closes only when that lookup reports
 * back. Other responses close it at once.
 */
package com.peltano.it.shennan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltano.it.shennan.activity.login.LoginActivity;
import com.peltano.it.shennan.common.wxapi.WXUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answers to login and share. A login's code is turned into the user's info through
 * WXUtil.getInfo and handed to LoginActivity with LAUNCH_FROM "wx"; without a token LoginActivity
 * reports the failure.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static final String APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches to this object's onReq or onResp, so the activity is both the
        // screen and the event handler.
        WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response carries a usable code; errors, cancels and non-auth
        // responses go to the else branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            WXUtil.getInstance().getInfo(((SendAuth.Resp) resp).code, new WXUtil.GetWXInfoListener() {
                @Override
                public void receiveWXInfo(String access_token, String openid, String nickname, String headimgurl,
                        boolean success) {
                    // A failed lookup passes a null token, but openid, nickname and image URL are
                    // still forwarded as received.
                    toLogin(success ? access_token : null, openid, nickname, headimgurl);
                }
            }, APP_ID, APP_SECRET);
        } else {
            if (resp instanceof SendAuth.Resp) {
                // A failed or cancelled auth still reaches LoginActivity, with every value null.
                toLogin(null, null, null, null);
            }
            // Non-auth responses end here without opening any screen.
            finish();
        }
    }

    private void toLogin(String token, String openid, String nickname, String headimgurl) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.LAUNCH_FROM, LoginActivity.LAUNCH_FROM_WX);
        intent.putExtra(WXUtil.ACCESS_TOKEN, token);
        intent.putExtra(WXUtil.OPENID, openid);
        intent.putExtra(WXUtil.NICKNAME, nickname);
        intent.putExtra(WXUtil.HEADIMGURL, headimgurl);
        startActivity(intent);
        // The activity closes after handing off, so it does not stay in the back stack.
        finish();
    }
}
