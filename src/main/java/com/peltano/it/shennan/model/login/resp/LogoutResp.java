/*
 * Logout response whose data is a string map parsed by the inherited fromJson; LoginManager clears
 * the login token when data is present.
 */
package com.peltano.it.shennan.model.login.resp;

import com.peltano.it.shennan.model.base.BaseResp;

import java.util.Map;

/**
 * Logout返回数据
 */
public class LogoutResp extends BaseResp<Map<String, String>>{
	private static final long serialVersionUID = 3189667729379977954L;
	
	public LogoutResp() {
		super();
	}

	public LogoutResp(String code, String msg) {
		super(code, msg);
	}

}
