/*
 * Fetches the promotion list by posting the request's JSON to a fixed URL through the HTTP sender
 * from getInstance(), then parses any non-empty reply into a GetPromotionListResp. The same result
 * goes to the optional callback and is returned.
 */
package com.peltano.it.shennan.model.promotion;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.promotion.req.GetPromotionListReq;
import com.peltano.it.shennan.model.promotion.resp.GetPromotionListResp;

public class PromotionManager extends BaseManager {

	private static final String TAG = "PromotionManager";

	private PromotionManager() {
		AppLog.d(TAG, "PromotionManager init...");
	}

	public static GetPromotionListResp getPromotionList(GetPromotionListReq req, Callback<GetPromotionListResp> callback) {
		GetPromotionListResp promotionListResp = null;
		// An invalid request returns null before the try block, so the callback is not invoked in
		// this case.
		if (req == null || StringUtils.isEmpty(req.toJson())) {
			AppLog.w(TAG, "getPromotionList req is null");
			return promotionListResp;
		}

		try {
			String url = "https://api.mall.example/Api/GetPromotionList";
			String jsonResp = getInstance().getHttpSender().send(url, req.toJson());

			// An empty reply leaves the result null, and the callback still receives that null.
			if (StringUtils.isNotEmpty(jsonResp)) {
				promotionListResp = new GetPromotionListResp().fromJson(jsonResp);
			}
		} catch (AppException e) {
			AppLog.printStackTrace(TAG, e);
			// An AppException from the try block becomes a response carrying CODE_NETWORK_FAILED
			// and the exception message instead of propagating.
			promotionListResp = new GetPromotionListResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
		} finally {
			// Because this runs in finally, the callback also fires before any other exception
			// propagates.
			if (callback != null) {
				callback.doInCallback(promotionListResp);
			}
		}
		return promotionListResp;
	}
}
