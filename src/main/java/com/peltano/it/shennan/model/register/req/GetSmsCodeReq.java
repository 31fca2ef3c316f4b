/*
 * Request body asking the server to send an SMS code; it carries only the mobile phone number, set
 * by the constructor or the public field.
 */
package com.peltano.it.shennan.model.register.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetSmsCodeReq extends BaseReq {

	public String MobilePhoneNumber;

	public GetSmsCodeReq() {
	}

	public GetSmsCodeReq(String mobilePhoneNumber) {
		MobilePhoneNumber = mobilePhoneNumber;
	}

	@Override
	public String toString() {
		return "GetSmsCodeReq [MobilePhoneNumber=" + MobilePhoneNumber + "]";
	}

}
