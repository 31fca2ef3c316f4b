/*
 * Request body for registration, holding the phone number, the password and the CICPA value, the
 * last kept private behind a getter and setter.
 */
package com.peltano.it.shennan.model.register.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class RegisterReq extends BaseReq {

	public String MobilePhoneNumber;
	public String Password;
	private String CICPA;

	public RegisterReq() {
	}

	public RegisterReq(String mobilePhoneNumber, String password, String cICPA) {
		MobilePhoneNumber = mobilePhoneNumber;
		Password = password;
		CICPA = cICPA;
	}

	public String getCICPA() {
		return CICPA;
	}

	public void setCICPA(String cICPA) {
		CICPA = cICPA;
	}

	@Override
	public String toString() {
		// The password is printed as asterisks, so logging this object does not expose it.
		return "RegisterReq [MobilePhoneNumber=" + MobilePhoneNumber + ", PASSWORD=******, CICPA=" + CICPA + "]";
	}

}
