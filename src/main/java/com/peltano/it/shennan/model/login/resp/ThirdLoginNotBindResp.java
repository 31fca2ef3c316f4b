/*
 * Response for a third-party login whose account is not bound yet; LoginManager returns it when
 * the code matches BaseResp.CODE_MOREAPPENDIXACTIONREQUIRED, and fromJson builds the data as
 * ThirdBindInfo.
 */
package com.peltano.it.shennan.model.login.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.login.ThirdBindInfo;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginNotBindResp extends BaseResp<ThirdBindInfo> {
	
	public ThirdLoginNotBindResp() {
		super();
	}

	public ThirdLoginNotBindResp(String code, String msg) {
		super(code, msg);
	}
	
	@Override
	public ThirdLoginNotBindResp fromJson(String jsonstr) {
		return this.fromJson(jsonstr, null);
	}
	
	@Override
	public ThirdLoginNotBindResp fromJson(String jsonstr, Map<String, Class> useAliasMap) {
		// A null map is swapped for a new one; a given map is filled in place.
		if(useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", ThirdBindInfo.class);
		return  (ThirdLoginNotBindResp) super.fromJson(jsonstr, useAliasMap);
	}

}
