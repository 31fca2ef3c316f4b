/*
 * Static entry points for general server calls: the city list, the current date-time and
 * registering the device for notifications. Each method passes its callback, endpoint URL and
 * response class to BaseManager.request, along with the request object where there is one, and
 * returns whatever that call returns.
 */
package com.peltano.it.shennan.model.general;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.general.req.UpdateNotificationInfoReq;
import com.peltano.it.shennan.model.general.resp.GetCitysResp;
import com.peltano.it.shennan.model.general.resp.GetCurretDateTimeResp;
import com.peltano.it.shennan.model.general.resp.UpdateNotificationInfoResp;

/**
 * 通用业务管理
 */
public class GeneralManager extends BaseManager {
	private static final String TAG = "GeneralManager";
	
	/**
	 * Private, so callers use only the static methods; this log line runs only if the class makes
	 * an instance of itself.
	 */
	private GeneralManager() {
		AppLog.d(TAG, "GeneralManager init...");
	}
	
	public static GetCitysResp GetCitys(Callback<GetCitysResp> callback) {
		return request(callback, "https://api.shopapp.example/Api/GetCitys", GetCitysResp.class);
	}
	
	public static GetCurretDateTimeResp GetCurretDateTime(Callback<GetCurretDateTimeResp> callback) {
		return request(callback, "https://api.shopapp.example/Api/GetCurretDateTime", GetCurretDateTimeResp.class);
	}
	
	public static UpdateNotificationInfoResp UpdateNotificationInfo(UpdateNotificationInfoReq req, Callback<UpdateNotificationInfoResp> callback) {
		return request(req, callback, "https://api.shopapp.example/Api/UpdateNotificationInfo", UpdateNotificationInfoResp.class);
	}
	
}
