/*
 * Serializable record of a visited shop, stored whole in the shop history blob.
 */
package com.peltano.it.shennan.db.shophistory;

import java.io.Serializable;

public class ShopInfo implements Serializable{

	private static final long serialVersionUID = 8016452681454724239L;

	/**
	 * 店铺主键或商家主键
	 */
	public String SellerPK;
	/**
	 * 店铺名称
	 */
	public String SellerName;
	/**
	 * 店铺主题图片
	 */
	public String Logo;

	/**
	 * 店铺距离
	 */
	public String Distance;

	/**
	 * 商家地址
	 */
	public String SellerAddress;

	/**
	 * Two instances are equal when their SellerPK values match, and two null values count as a
	 * match. All other fields are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj){
			return true;
		}
		if(obj == null || getClass() != obj.getClass()){
			return false;
		}
		ShopInfo other = (ShopInfo) obj;
		if(SellerPK == null){
			if(other.SellerPK != null){
				return false;
			}
		}else if(!SellerPK.equals(other.SellerPK)){
			return false;
		}
		return true;
	}

}
