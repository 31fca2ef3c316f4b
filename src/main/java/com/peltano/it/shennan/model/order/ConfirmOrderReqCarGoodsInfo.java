/*
 * One cart item sent for order confirmation, naming seller, goods, size model and quantity as
 * strings.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.model.base.BaseEntity;

/**
 * 商家下的具体商品对象
 */
public class ConfirmOrderReqCarGoodsInfo extends BaseEntity{
	private static final long serialVersionUID = 514032629005551022L;
	
	public String SellerPK; 	// 卖家Pk
	public String GoodsPK; 		// 商品PK
	public String ModelSizePK; 	// 规格PK
	public String Quantity; 	// 商品数量
	
	public ConfirmOrderReqCarGoodsInfo(String sellerPK, String goodsPK,
			String modelSizePK, String quantity) {
		this.SellerPK = sellerPK;
		this.GoodsPK = goodsPK;
		this.ModelSizePK = modelSizePK;
		this.Quantity = quantity;
	}
	
	/**
	 * Prints all four fields in bracket form under the label ConfirmOrderCarGoodsInfo.
	 */
	@Override
	public String toString() {
		return "ConfirmOrderCarGoodsInfo [SellerPK=" + SellerPK + ", GoodsPK="
				+ GoodsPK + ", ModelSizePK=" + ModelSizePK + ", Quantity="
				+ Quantity + "]";
	}
}
