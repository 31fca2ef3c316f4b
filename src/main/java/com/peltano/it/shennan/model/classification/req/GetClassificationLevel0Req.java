/*
 * Request body for the level-0 classification call, whose only payload is the seller key.
 */
package com.peltano.it.shennan.model.classification.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetClassificationLevel0Req extends BaseReq {

	private static final long serialVersionUID = -6899621248590753506L;
	
	/***********************************************
	SellerPK (卖家ID)
	/*************************************************
	 */
	public String SellerPK;
	
	/**
	 * The key is stored as given; null is not rejected and would be sent as is.
	 */
	public GetClassificationLevel0Req(String SellerPK){
		this.SellerPK=SellerPK;
	}
}
