/*
 * Response to deleting delivery info, with a BaseResult as its data part; fromJson registers
 * BaseResult under "data" in the alias map before BaseResp.fromJson parses the JSON.
 */
package com.peltano.it.shennan.model.delivery.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class DeleteDeliveryInfoResp extends BaseResp<BaseResult> {
	private static final long serialVersionUID = -8601147573964065221L;

	public DeleteDeliveryInfoResp() {
		super();
	}
	
	public DeleteDeliveryInfoResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	@Override
	public DeleteDeliveryInfoResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// A map passed in by the caller is changed in place, so it keeps this "data" entry after
		// the call.
		useAliasMap.put("data", BaseResult.class);
		return (DeleteDeliveryInfoResp) super.fromJson(json, useAliasMap);
	}

}
