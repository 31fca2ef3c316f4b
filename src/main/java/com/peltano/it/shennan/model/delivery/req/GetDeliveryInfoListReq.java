/*
 * Request for a member's saved delivery addresses, keyed only by MemberPK.
 */
package com.peltano.it.shennan.model.delivery.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetDeliveryInfoListReq extends BaseReq {

	private static final long serialVersionUID = -6110246279554199664L;

	public String MemberPK;// 匿名ID
	
	public GetDeliveryInfoListReq() {
		super();
	}

	/**
	 * The no-argument constructor leaves MemberPK null; this one sets it unchecked.
	 */
	public GetDeliveryInfoListReq(String MemberPK) {
		super();
		this.MemberPK = MemberPK;
	}

	@Override
	public String toString() {
		return "GetDeliveryInfoListReq [MemberPK=" + MemberPK + "]";
	}

}
