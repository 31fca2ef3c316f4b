/*
 * Request body for the classification call, naming the seller and the parent classification whose
 * children are wanted.
 */
package com.peltano.it.shennan.model.classification.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetClassificationReq extends BaseReq {

	private static final long serialVersionUID = -4348614829070909953L;
	
	/**
	SellerPK(卖家ID)
	ParentPK（商品分类ID）
	*/
	public String SellerPK;
	public String ParentPK;
	
	/**
	 * Parameter order is seller first, then parent, and neither value is checked.
	 */
	public GetClassificationReq(String SellerPK, String parentpk){
		this.SellerPK=SellerPK;
		this.ParentPK=parentpk;
	}
}
