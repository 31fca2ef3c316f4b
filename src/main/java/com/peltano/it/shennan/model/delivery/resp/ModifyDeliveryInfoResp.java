/*
 * Response to modifying delivery info, with a BaseResult as its data part; fromJson puts
 * BaseResult under "data" in the alias map and hands parsing to BaseResp.
 */
package com.peltano.it.shennan.model.delivery.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class ModifyDeliveryInfoResp extends BaseResp<BaseResult> {
	private static final long serialVersionUID = -7710927675929576200L;
	
	public ModifyDeliveryInfoResp() {
		super();
	}
	
	public ModifyDeliveryInfoResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	@Override
	public ModifyDeliveryInfoResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// Written into the caller's map when one is given, overwriting an existing "data" entry.
		useAliasMap.put("data", BaseResult.class);
		return (ModifyDeliveryInfoResp) super.fromJson(json, useAliasMap);
	}

}
