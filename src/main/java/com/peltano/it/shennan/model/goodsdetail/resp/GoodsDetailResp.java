/*
 * Goods detail response whose fromJson registers target classes for the data object and its three
 * lists, then hands the JSON to BaseResp.fromJson and casts the result back to this type.
 */
package com.peltano.it.shennan.model.goodsdetail.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.goodsdetail.GoodsAttributeInfo;
import com.peltano.it.shennan.model.goodsdetail.GoodsDetailInfo;
import com.peltano.it.shennan.model.goodsdetail.GoodsPriceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsDetailResp extends BaseResp<GoodsDetailInfo> {
	public GoodsDetailResp(){
		super();
	}
	
	public GoodsDetailResp(String code, String msg){
		super(code, msg);
	}
	
	@Override
	public GoodsDetailResp fromJson(String jsonstr) {
		return this.fromJson(jsonstr, null);
	}
	
	@Override
	public GoodsDetailResp fromJson(String jsonstr, Map<String, Class> useAliasMap) {
		// Null is replaced with a fresh map; a caller's map is filled in place.
		if(useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", GoodsDetailInfo.class);		
		// GoodsPayWayList gets only a list type and no element class, unlike the price and
		// attribute lists below.
		useAliasMap.put("data.GoodsPayWayList", ArrayList.class);
		useAliasMap.put("data.GoodsPriceList", ArrayList.class);
		useAliasMap.put("data.GoodsPriceList.values", GoodsPriceInfo.class);
		useAliasMap.put("data.GoodsAttributeList", ArrayList.class);
		useAliasMap.put("data.GoodsAttributeList.values", GoodsAttributeInfo.class);
		return (GoodsDetailResp) super.fromJson(jsonstr, useAliasMap);
	}
}
