/*
 * Response carrying the city list. The one-argument fromJson defers to the two-argument form,
 * which maps "data" to ArrayList and "data.values" to CityInfo before BaseResp parses the JSON.
 */
package com.peltano.it.shennan.model.general.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.general.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCitysResp extends BaseResp<List<CityInfo>> {
	private static final long serialVersionUID = -7774171634536667978L;
	
	public GetCitysResp() {
		super();
	}
	
	public GetCitysResp(String errorCode, String errorDescription) {
		super(errorCode, errorDescription);
	}
	
	@Override
	public GetCitysResp fromJson(String json) {
		return fromJson(json, null);
	}

	@Override
	public GetCitysResp fromJson(String json, Map<String, Class> useAliasMap) {
		// With no map given a new one is made; a map the caller passes is changed in place.
		if (null == useAliasMap) {
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", CityInfo.class);
		return (GetCitysResp) super.fromJson(json, useAliasMap);
	}

}
