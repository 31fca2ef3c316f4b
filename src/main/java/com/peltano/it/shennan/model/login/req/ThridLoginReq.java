/*
 * Third-party login request with the user's id and nickname on that platform plus a code naming
 * the platform.
 */
package com.peltano.it.shennan.model.login.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class ThridLoginReq extends BaseReq {

	/**
	 * Allowed values for bindfrom.
	 */
	public static final String BINDFROM_WX = "W";
	public static final String BINDFROM_QQ = "Q";

	public String openid; 		// 第三方平台用户id
	public String bindfrom; 	// 第三方平台代码
	public String nickname; 	// 第三方平台用户昵称

	public ThridLoginReq(String openid, String bindfrom, String nickname) {
		this.openid = openid;
		this.bindfrom = bindfrom;
		this.nickname = nickname;
	}
}
