/*
 * Response for the nearby-goods query, whose data is parsed as a list of ShopGoodsInfo.
 */
package com.peltano.it.shennan.model.sale.resp;

import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsNearbyResp extends BaseResp<List<ShopGoodsInfo>> {

	private static final long serialVersionUID = 7802342037131664026L;

	public GoodsNearbyResp() {
	}

	public GoodsNearbyResp(String code, String message) {
		super(code, message);
	}

	@Override
	public GoodsNearbyResp fromJson(String json) {
		// Delegates with a null map, so both fromJson forms end up with the same aliases.
		return fromJson(json, null);
	}

	@Override
	public GoodsNearbyResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}

		// data is built as an ArrayList, and data.values marks each element as a ShopGoodsInfo. A
		// map passed in by the caller gains these two entries.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", ShopGoodsInfo.class);
		return (GoodsNearbyResp) super.fromJson(json, useAliasMap);
	}

}
