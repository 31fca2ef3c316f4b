/*
 * Response whose data is a list of DeliveryInfo. Both fromJson forms end in the two-argument one,
 * which maps "data" to ArrayList and "data.values" to DeliveryInfo so BaseResp can build the list.
 */
package com.peltano.it.shennan.model.delivery.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetDeliveryInfoListResp extends BaseResp<List<DeliveryInfo>>{
	private static final long serialVersionUID = -3780302754075887871L;
	
	public GetDeliveryInfoListResp() {
		super();
	}
	
	public GetDeliveryInfoListResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	@Override
	public GetDeliveryInfoListResp fromJson(String json) {
		// Passing null makes the overload below create a fresh alias map.
		return fromJson(json, null);
	}

	@Override
	public GetDeliveryInfoListResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// A map passed in by the caller keeps both of these entries afterwards, replacing any
		// earlier ones under the same keys.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", DeliveryInfo.class);
		return (GetDeliveryInfoListResp) super.fromJson(json, useAliasMap);
	}
}
