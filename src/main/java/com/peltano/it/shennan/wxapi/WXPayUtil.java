package com.peltano.it.shennan.wxapi;

import android.content.Context;

import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.GetWeChatPayPreSetInfoReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay: the server's prepay parameters for an order, then the pay request to WeChat, whose
 * answer comes back to WXPayEntryActivity.
 */
public class WXPayUtil {

    /** Asks the server for the pay parameters of the order off the UI thread; data is a JSONObject. */
    public static void sendPrePayReq(final Callback<BaseResp> callback, final String orderPK, final String memberPK) {
        PoolExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
                OrderManager.GetWeChatPayPreSetInfo(new GetWeChatPayPreSetInfoReq(orderPK, memberPK), callback);
            }
        });
    }

    /** Hands the prepay parameters to WeChat. */
    public static boolean sendPayReq(Context context, JSONObject data) throws JSONException {
        PayReq req = new PayReq();
        req.appId = data.getString("appid");
        req.partnerId = data.getString("partnerid");
        req.prepayId = data.getString("prepayid");
        req.nonceStr = data.getString("noncestr");
        req.timeStamp = data.getString("timestamp");
        req.packageValue = data.getString("package");
        req.sign = data.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        return api.sendReq(req);
    }
}
