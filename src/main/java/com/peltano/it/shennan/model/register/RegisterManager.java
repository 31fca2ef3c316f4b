/*
 * Sends the two sign-up calls to the mall service: one asks for an SMS code for a phone number,
 * and the other submits the registration. Each static method serializes its request with toJson
 * and posts it through the HTTP sender of the shared BaseManager instance. It then parses the
 * reply into a response object.
 */
package com.peltano.it.shennan.model.register;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.exception.AppException;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.register.req.GetSmsCodeReq;
import com.peltano.it.shennan.model.register.req.RegisterReq;
import com.peltano.it.shennan.model.register.resp.RegisterResp;

import java.util.Map;

public class RegisterManager extends BaseManager {

	private static final String TAG = "RegisterManager";

	private RegisterManager() {
		AppLog.d(TAG, "RegisterManager initionlize...");
	}

	/**
	 * Returns null when req is null, its JSON is empty, or the server replies with an empty body.
	 * An AppException is not thrown on; it becomes a CODE_NETWORK_FAILED response that carries the
	 * exception message.
	 */
	public static BaseResp<Map<String, String>> getSmsValidateCode(GetSmsCodeReq req) {
		final String url = "https://api.mall-service.example/Api/GetRegMobileCode";

		BaseResp<Map<String, String>> resp = null;
		if (req != null && !StringUtils.isEmpty(req.toJson())) {
			try {
				String result = getInstance().getHttpSender().send(url, req.toJson());
				if (StringUtils.isNotEmpty(result)) {
					resp = new BaseResp<Map<String, String>>().fromJson(result, null);
				}
			} catch (AppException e) {
				AppLog.printStackTrace(TAG, e);
				resp = new BaseResp<Map<String, String>>(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
			}
		} else {
			AppLog.w(TAG, "getSmsValidateCode" + " req is null");
		}

		return resp;
	}

	/**
	 * Follows the same rules as getSmsValidateCode for returning null and for CODE_NETWORK_FAILED,
	 * with a RegisterResp as the result.
	 */
	public static RegisterResp doRegister(RegisterReq req) {
		final String url = "https://api.mall-service.example/Api/Register";
		RegisterResp resp = null;
		if (req != null && !StringUtils.isEmpty(req.toJson())) {
			try {
				String result = getInstance().getHttpSender().send(url, req.toJson());
				if (StringUtils.isNotEmpty(result)) {
					resp = (RegisterResp) new RegisterResp().fromJson(result);
				}
			} catch (AppException e) {
				AppLog.printStackTrace(TAG, e);
				resp = new RegisterResp(BaseResp.CODE_NETWORK_FAILED, e.getMessage());
			}
		} else {
			AppLog.w(TAG, "doRegister" + " req is null");
		}
		return resp;
	}

}
