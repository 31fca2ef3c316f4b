/*
 * Receives the current time string on success, or null and the failed response.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.model.base.BaseResp;

public interface GetCurTimeListener {
	public void onGetCurTime(String curtime, BaseResp resp);
}
