/*
 * Static entry points for the goods detail and goods comment calls. Each passes its request,
 * callback, endpoint URL and response class to BaseManager.request and returns that call's result.
 */
package com.peltano.it.shennan.model.goodsdetail;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.goodsdetail.req.GoodsCommentReq;
import com.peltano.it.shennan.model.goodsdetail.req.GoodsDetailReq;
import com.peltano.it.shennan.model.goodsdetail.resp.GoodsCommentResp;
import com.peltano.it.shennan.model.goodsdetail.resp.GoodsDetailResp;

/**
 * 商品详情业务管理
 */
public class GoodsManager extends BaseManager{
	private static final String TAG = "GoodsManager";


	/**
	 * Private, so callers use only the static methods; this log line runs only if the class makes
	 * an instance of itself.
	 */
	private GoodsManager() {
		AppLog.d(TAG, "GoodsManager init...");
	}

	// 商品详情
	public static GoodsDetailResp getGoodsDetail(GoodsDetailReq requestInfo, Callback<GoodsDetailResp> callback) {
		return request(requestInfo, callback, "https://api.shopapp.example/Api/GoodsDetail", GoodsDetailResp.class);
	}

	// 商品评论
	public static GoodsCommentResp showGoodsComment(GoodsCommentReq requestInfo, Callback<GoodsCommentResp> callback) {
		return request(requestInfo, callback, "https://api.shopapp.example/Api/ShowGoodsComment", GoodsCommentResp.class);
	}
}
