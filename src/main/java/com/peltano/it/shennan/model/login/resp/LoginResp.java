/*
 * Login response whose fromJson tells the BaseResp parser to build the data field as UUserInfo,
 * from which LoginManager reads the login token.
 */
package com.peltano.it.shennan.model.login.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.login.UUserInfo;

import java.util.HashMap;
import java.util.Map;

public class LoginResp extends BaseResp<UUserInfo> {
	

	public LoginResp() {
		super();
	}

	public LoginResp(String code, String msg) {
		super(code, msg);
	}
	
	@Override
	public LoginResp fromJson(String jsonstr) {
		return this.fromJson(jsonstr, null);
	}
	
	@Override
	public LoginResp fromJson(String jsonstr, Map<String, Class> useAliasMap) {
		// Null becomes a new map; a passed map is filled in place.
		if(useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", UUserInfo.class);
		return  (LoginResp) super.fromJson(jsonstr, useAliasMap);
	}

}
