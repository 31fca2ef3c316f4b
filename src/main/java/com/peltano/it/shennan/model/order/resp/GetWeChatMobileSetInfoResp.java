/*
 * Parses a response whose data is a list of WeChatMobileInfo records; the one-argument fromJson
 * delegates to the two-argument form with a null map.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.WeChatMobileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetWeChatMobileSetInfoResp extends BaseResp<List<WeChatMobileInfo>> {

	public GetWeChatMobileSetInfoResp() {
		super();
	}

	public GetWeChatMobileSetInfoResp(String resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	@Override
	public GetWeChatMobileSetInfoResp fromJson(String jsonResp) {
		return this.fromJson(jsonResp, null);
	}

	@Override
	public GetWeChatMobileSetInfoResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}
		// data is built as an ArrayList, and the data.values key gives the class of its elements;
		// a map the caller supplies receives both entries in place.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", WeChatMobileInfo.class);
		
		return (GetWeChatMobileSetInfoResp) super.fromJson(jsonResp, useAliasMap);
	}
}
