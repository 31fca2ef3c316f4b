/*
 * Logout request carrying the member key, current login token, device ID and member user key, all
 * set once through the constructor.
 */
package com.peltano.it.shennan.model.login.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class LogoutReq extends BaseReq{
	public String MemberPK;
	public  String shennan_ltoken;
	public  String DeviceID;
	public String MemberUserPK;
	
	public LogoutReq(String memberPK, String ltoken, String deviceID, String memberUserPK) {
		this.MemberPK  = memberPK ;
		this.shennan_ltoken = ltoken;
		this.DeviceID = deviceID;
		this.MemberUserPK = memberUserPK;
	}
}
