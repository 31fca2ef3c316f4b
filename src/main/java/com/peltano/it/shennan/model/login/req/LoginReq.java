/*
 * Login request carrying the phone number and password.
 */
package com.peltano.it.shennan.model.login.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class LoginReq extends BaseReq{	
	public String MobilePhoneNumber;	// 登录用户的手机号
	public String Password; 			// 登录用户的密码

	public LoginReq(){}
	
	public LoginReq(String loginName, String loginPwd) {
		MobilePhoneNumber = loginName;
		Password  = loginPwd;
	}

	/**
	 * Masks the password with asterisks so printing or logging the request does not show it.
	 */
	@Override
	public String toString() {
		return "LoginReq [MobilePhoneNumber=" + MobilePhoneNumber
				+ ", Password=******]";
	}
}
