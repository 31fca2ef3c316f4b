/*
 * Response whose data is one CurretDateTime holding the server time as text. Both fromJson forms
 * go through the two-argument one, which maps "data" to CurretDateTime before BaseResp parses the
 * JSON.
 */
package com.peltano.it.shennan.model.general.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.general.CurretDateTime;

import java.util.HashMap;
import java.util.Map;

public class GetCurretDateTimeResp extends BaseResp<CurretDateTime> {
	private static final long serialVersionUID = 5287370208150763220L;
	
	/**
	 * Pattern of CurrentTime, with a 24-hour HH field; SessionMgr parses and formats with it.
	 */
	public static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
	
	public GetCurretDateTimeResp() {
		super();
	}
	
	public GetCurretDateTimeResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}
	
	@Override
	public GetCurretDateTimeResp fromJson(String json) {
		// Null tells the overload below to create its own alias map.
		return fromJson(json, null);
	}

	@Override
	public GetCurretDateTimeResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// Overwrites any "data" entry already present in a map the caller supplied.
		useAliasMap.put("data", CurretDateTime.class);
		return (GetCurretDateTimeResp) super.fromJson(json, useAliasMap);
	}
	
}
