/*
 * Response for one seller's goods page, whose data is parsed as a list of ShopGoodsInfo.
 */
package com.peltano.it.shennan.model.shop.resp;

import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetShopHomeInfoResp extends BaseResp<List<ShopGoodsInfo>> {

	private static final long serialVersionUID = 7589556919150832586L;

	public GetShopHomeInfoResp() {
	}

	public GetShopHomeInfoResp(String code, String message) {
		super(code, message);
	}

	@Override
	public GetShopHomeInfoResp fromJson(String json) {
		// Delegates with a null map, so both fromJson forms register the same aliases before
		// parsing.
		return fromJson(json, null);
	}

	@Override
	public GetShopHomeInfoResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}

		// data is built as an ArrayList, and data.values marks each element as a ShopGoodsInfo. A
		// map passed in by the caller gains these entries, overwriting any existing ones.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", ShopGoodsInfo.class);
		return (GetShopHomeInfoResp) super.fromJson(json, useAliasMap);
	}

}
