/*
 * Response to the notification-info update, with a BaseResult as its data; fromJson registers that
 * class under "data" and leaves the parsing to BaseResp.
 */
package com.peltano.it.shennan.model.general.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class UpdateNotificationInfoResp extends BaseResp<BaseResult> {
	
	public UpdateNotificationInfoResp() {
		super();
	}
	
	public UpdateNotificationInfoResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}

	@Override
	public UpdateNotificationInfoResp fromJson(String json, Map<String, Class> useAliasMap) {
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		// Added to the caller's map when one is passed, replacing any earlier "data" entry.
		useAliasMap.put("data", BaseResult.class);
		return (UpdateNotificationInfoResp) super.fromJson(json, useAliasMap);
	}
	
}
