/*
 * Fetches shop data from the mall service: the shops near a location and one seller's goods page.
 * Both methods serialize the request, post it through the shared BaseManager HTTP sender and parse
 * the reply into a typed response. They hand that response to the optional callback and also
 * return it, so callers may use either one.
 */
package com.peltano.it.shennan.model.shop;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.shop.req.GetShopHomeInfoReq;
import com.peltano.it.shennan.model.shop.req.GetShopListReq;
import com.peltano.it.shennan.model.shop.resp.GetShopHomeInfoResp;
import com.peltano.it.shennan.model.shop.resp.GetShopListResp;

public class ShopManager extends BaseManager {

	private static final String TAG = "ShopManager";

	private ShopManager() {
		AppLog.d(TAG, "ShopManager init...");
	}

	/**
	 * Returns null when req is null, its JSON is empty or the reply body is empty. An AppException
	 * becomes a CODE_NETWORK_FAILED response that carries the exception message.
	 */
	public static GetShopListResp getShopListForLocation(GetShopListReq req, final Callback<GetShopListResp> callback) {
		final String url = "https://api.mall-service.example/Api/GetShoplistForLocation";
		GetShopListResp resp = null;
		if (req != null && !StringUtils.isEmpty(req.toJson())) {
			try {
				String result = getInstance().getHttpSender().send(url, req.toJson());
				if (StringUtils.isNotEmpty(result)) {
					resp = new GetShopListResp().fromJson(result);
				}
			} catch (AppException e) {
				AppLog.printStackTrace(TAG, e);
				resp = new GetShopListResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
			} finally {
				// Because this runs in finally, the callback sees the same value the method
				// returns, including null for an empty reply. It is never called when req is null
				// or its JSON is empty.
				if (callback != null) {
					callback.doInCallback(resp);
				}
			}
		} else {
			AppLog.w(TAG, "getShopListForLocation" + " req is null");
		}
		return resp;
	}

	/**
	 * Same flow and null rules as getShopListForLocation, sent to the seller goods list endpoint.
	 */
	public static GetShopHomeInfoResp getShopSellerHomePage(GetShopHomeInfoReq req,
			final Callback<GetShopHomeInfoResp> callback) {
		final String url = "https://api.mall-service.example/Api/SellerGoodsList";
		GetShopHomeInfoResp resp = null;
		if (req != null && !StringUtils.isEmpty(req.toJson())) {
			try {
				String result = getInstance().getHttpSender().send(url, req.toJson());
				if (StringUtils.isNotEmpty(result)) {
					resp = new GetShopHomeInfoResp().fromJson(result);
				}
			} catch (AppException e) {
				AppLog.printStackTrace(TAG, e);
				resp = new GetShopHomeInfoResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
			} finally {
				if (callback != null) {
					callback.doInCallback(resp);
				}
			}
		} else {
			AppLog.w(TAG, "getShopSellerHomePage" + " req is null");
		}
		return resp;
	}
}
