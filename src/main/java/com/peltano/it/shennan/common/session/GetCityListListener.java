/*
 * Receives the root city nodes on success, or null and the failed response.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.model.base.BaseResp;

import java.util.List;

public interface GetCityListListener {
	public void onGetCityListResult(List<CityElem> citylist, BaseResp resp);
}
