/*
 * Static entry points for the delivery-address calls. Each one also calls
 * UserSessionMgr.clearDelivery, except the list fetch. Add and list pass the request, callback,
 * fixed endpoint and response class to the inherited request method and return its result. Modify
 * and delete only call clearDelivery, so no request is sent for them.
 */
package com.peltano.it.shennan.model.delivery;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.UserSessionMgr;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.delivery.req.AddDeliveryInfoReq;
import com.peltano.it.shennan.model.delivery.req.DeleteDeliveryInfoReq;
import com.peltano.it.shennan.model.delivery.req.GetDeliveryInfoListReq;
import com.peltano.it.shennan.model.delivery.req.ModifyDeliveryInfoReq;
import com.peltano.it.shennan.model.delivery.resp.AddDeliveryInfoResp;
import com.peltano.it.shennan.model.delivery.resp.DeleteDeliveryInfoResp;
import com.peltano.it.shennan.model.delivery.resp.GetDeliveryInfoListResp;
import com.peltano.it.shennan.model.delivery.resp.ModifyDeliveryInfoResp;

public class DeliveryInfoManager extends BaseManager {

	private static final String TAG = "DeliveryInfoManager";
	
	private DeliveryInfoManager(){
		AppLog.d(TAG, "DeliveryInfoManager init...");
	}
	
	/**
	 * 添加收地地址(/Api/AddDeliveryInfo)
	 */
	public static AddDeliveryInfoResp AddDeliveryInfo(AddDeliveryInfoReq req, Callback<AddDeliveryInfoResp> callback){
		// clearDelivery runs before the request is issued, so it happens even if the add call
		// later fails.
		UserSessionMgr.clearDelivery();
		return request(req, callback, "https://api.mall.example/Api/AddDeliveryInfo", AddDeliveryInfoResp.class);
	}
	
	/**
	 * 获取用户收货地址列表(/Api/GetDeliveryInfoList)
	 */
	public static GetDeliveryInfoListResp GetDeliveryInfoList(GetDeliveryInfoListReq req, Callback<GetDeliveryInfoListResp> callback){
		// Only the list call leaves the session delivery state untouched.
		return request(req, callback, "https://api.mall.example/Api/GetDeliveryInfoList", GetDeliveryInfoListResp.class);
	}
	
	/**
	 * 修改配送地址：仅清除缓存的收货地址，不发送请求，返回null
	 */
	public static ModifyDeliveryInfoResp  ModifyDeliveryInfo(ModifyDeliveryInfoReq req, Callback<ModifyDeliveryInfoResp > callback){
		// req and callback are both ignored, so the callback is never invoked and callers must
		// handle a null result.
		UserSessionMgr.clearDelivery();
		return null;
	}
	
	/**
	 * 删除收地地址：仅清除缓存的收货地址，不发送请求，返回null
	 */
	public static DeleteDeliveryInfoResp DeleteDeliveryInfo(DeleteDeliveryInfoReq req, Callback<DeleteDeliveryInfoResp> callback){
		// Same as ModifyDeliveryInfo: the arguments go unused and nothing reaches the callback.
		UserSessionMgr.clearDelivery();
		return null;
	}
}
