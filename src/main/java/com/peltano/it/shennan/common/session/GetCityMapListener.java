/*
 * Receives the city map keyed by CityCode on success, or null and the failed response.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.model.base.BaseResp;

import java.util.Map;

public interface GetCityMapListener {
	public void onGetCityMapResult(Map<String, CityElem> citymap, BaseResp resp);
}
