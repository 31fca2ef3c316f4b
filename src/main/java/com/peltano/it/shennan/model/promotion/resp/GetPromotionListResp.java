/*
 * Parses a promotion-list response whose data is a list of Promotion objects; the one-argument
 * fromJson passes a null map to the two-argument form.
 */
package com.peltano.it.shennan.model.promotion.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.promotion.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPromotionListResp extends BaseResp<List<Promotion>> {

	public GetPromotionListResp() {
		super();
	}

	public GetPromotionListResp(String resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	@Override
	public GetPromotionListResp fromJson(String jsonResp) {
		return this.fromJson(jsonResp, null);
	}

	@Override
	public GetPromotionListResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}
		// data becomes an ArrayList and data.values sets its element class to Promotion; a
		// caller's map is updated in place.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", Promotion.class);

		return (GetPromotionListResp) super.fromJson(jsonResp, useAliasMap);
	}
}
