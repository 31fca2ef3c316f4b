/*
 * Response for the nearby-shops query, whose data is parsed as a list of ShopInfo.
 */
package com.peltano.it.shennan.model.shop.resp;

import com.peltano.it.shennan.db.shophistory.ShopInfo;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetShopListResp extends BaseResp<List<ShopInfo>> {

	public GetShopListResp() {
	}

	public GetShopListResp(String code, String message) {
		super(code, message);
	}

	@Override
	public GetShopListResp fromJson(String json) {
		// Delegates with a null map, so both fromJson forms parse the same way.
		return fromJson(json, null);
	}

	@Override
	public GetShopListResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}

		// data becomes an ArrayList whose elements, under data.values, are ShopInfo. A map passed
		// in by the caller is changed in place.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", ShopInfo.class);
		return (GetShopListResp) super.fromJson(json, useAliasMap);
	}

}
