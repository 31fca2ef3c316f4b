/*
 * Parses the reply to adding a square report message: the inherited BaseResp parser does the work,
 * and this class only names BaseResult as the type of the data field.
 */
package com.peltano.it.shennan.model.square.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

/**
 * AddSquareReportMessageResp
 */
public class AddSquareReportMessageResp extends BaseResp<BaseResult> {

	public AddSquareReportMessageResp() {
		super();
	}
	
	public AddSquareReportMessageResp(String resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String, java.util.Map)
	 */
	@Override
	public AddSquareReportMessageResp fromJson(String json,
			Map<String, Class> useAlias) {
		// A null map is replaced so callers may omit aliases, while a map they pass is changed in
		// place.
		if (useAlias == null) {
			useAlias = new HashMap<String, Class>();
		}
		useAlias.put("data", BaseResult.class);
		return (AddSquareReportMessageResp) super.fromJson(json, useAlias);
	}
	
}
