/*
 * Fetches a page of seller goods near a location. It passes the request, the callback, the
 * endpoint URL and the GoodsNearbyResp type to the inherited BaseManager.request helper and
 * returns whatever that helper returns.
 */
package com.peltano.it.shennan.model.sale;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.sale.req.GoodsNearbyReq;
import com.peltano.it.shennan.model.sale.resp.GoodsNearbyResp;

public class SaleManager extends BaseManager {

	private static final String TAG = "GoodsNearbyManager";

	private SaleManager() {
		AppLog.d(TAG, "GoodsNearbyManager init...");
	}

	public static GoodsNearbyResp SellerGoodsListByFujing(GoodsNearbyReq req, final Callback<GoodsNearbyResp> callback) {
		return request(req, callback, "https://api.mall-service.example/Api/SellerGoodsListByFujing", GoodsNearbyResp.class);
	}
}
