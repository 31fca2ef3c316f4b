/*
 * Response type for registration that parses the server JSON with its data part typed as
 * BaseResult.
 */
package com.peltano.it.shennan.model.register.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class RegisterResp extends BaseResp<BaseResult> {

	public RegisterResp() {
		super();
	}

	public RegisterResp(String code, String message) {
		super(code, message);
	}

	@Override
	public RegisterResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}

		useAliasMap.put("data", BaseResult.class);
		return (RegisterResp) super.fromJson(json, useAliasMap);
	}
}
