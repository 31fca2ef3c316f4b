package com.peltano.it.shennan.model.promotion;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.promotion.req.GetPromotionListReq;
import com.peltano.it.shennan.model.promotion.resp.GetPromotionListResp;

public class PromotionManager extends BaseManager {

	private static final String TAG = "PromotionManager";

	private PromotionManager() {
		AppLog.d(TAG, "PromotionManager init...");
	}

	/**
	 * Returns null without calling the callback when req is null or its JSON is empty.
	 */
	public static GetPromotionListResp getPromotionList(GetPromotionListReq req, Callback<GetPromotionListResp> callback) {
		GetPromotionListResp getCartInfoListResp = null;
		if (req == null || StringUtils.isEmpty(req.toJson())) {
			AppLog.w(TAG, "getPromotionList req is null");
			return getCartInfoListResp;
		}

		// The finally block gives the callback null for an empty body, a code "2" response on
		// AppException, and null before any other exception propagates.
		try {
			String url = "https://api.mall.example/Api/GetPromotionList";
			String jsonResp = getInstance().getHttpSender().send(url, req.toJson());

			if (StringUtils.isNotEmpty(jsonResp)) {
				getCartInfoListResp = new GetPromotionListResp().fromJson(jsonResp);
			}
		} catch (AppException e) {
			AppLog.printStackTrace(TAG, e);
			getCartInfoListResp = new GetPromotionListResp("2", e.getMessage());
		} finally {
			if (callback != null) {
				callback.doInCallback(getCartInfoListResp);
			}
		}
		return getCartInfoListResp;
	}
}
