/*
 * Response to adding delivery info, whose data part is a BaseResult; fromJson records that class
 * under the "data" key of the alias map and leaves the parsing to BaseResp.
 */
package com.peltano.it.shennan.model.delivery.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class AddDeliveryInfoResp extends BaseResp<BaseResult> {
	private static final long serialVersionUID = 3999431147635457681L;
	
	public AddDeliveryInfoResp() {
		super();
	}
	
	public AddDeliveryInfoResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	@Override
	public AddDeliveryInfoResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// When the caller passes a map, this entry is added to that same map and replaces any
		// earlier "data" entry.
		useAliasMap.put("data", BaseResult.class);
		return (AddDeliveryInfoResp) super.fromJson(json, useAliasMap);
	}

}
