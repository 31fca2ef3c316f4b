/*
 * Confirmation result for one seller as returned by the server, with string totals and item lines.
 * genOrderInfo turns it into an editable ConfirmOrderInfo for a given member, copying the seller
 * data and totals and filling the buyer's choices with defaults; each item line converts itself
 * the same way.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.common.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderResultInfo {
	public String SellerPK; //              卖家PK
	public String SellerName;                   //卖家商店名称
	public String Status;                       // 订单状态码
	public List<String> AllSupportPayWay;       //商家支持的所有支付方式
	public String OrderQuantity;                //订单商品的总数量
	public String OrderAmount;                  // 订单商品的总价格
	public String OrderFreightAmount;           // 订单商品的总运费
	public String OrderDecudtAmount;            // 订单商品的总折扣
	public List<ConfirmOrderGoodsResultInfo> orderGoods;
	
	/**
	 * Item line of the result; it has no OrderPK, which the conversion supplies.
	 */
	public static class ConfirmOrderGoodsResultInfo{

		public String GoodsPK;                      //产品PK
		public String ModelSizePK;                  //规格PK
		public String Code;                         //产品货号
		public String SellerPK;                     //商家PK
		public String Quantity;                     //所购买商品数量
		public String Price;                        //商品单价
		public String Amount;                       //商品总金额
		public String GoodsName;                    // 产品名称
		public String GoodsImageUrl;                //产品主图(大尺寸)
		public String GoodsSmallImageUrl;           //产品主图(小尺寸)
		public List<String> PayWay;                 //此商品支持的支付方式
		
		/**
		 * The PayWay list is passed on as the same reference, and OrderPK is set to the default 0.
		 */
		public ConfirmOrderInfo.ConfirmOrderGoodsInfo genOrderGoodsInfo(){
			return new ConfirmOrderInfo.ConfirmOrderGoodsInfo(this.GoodsPK, this.ModelSizePK,
					this.Code, this.SellerPK, this.Quantity, this.Price, this.Amount, this.GoodsName,
					this.GoodsImageUrl, this.GoodsSmallImageUrl, this.PayWay, ConfirmOrderInfo.ConfirmOrderGoodsInfo.DEFAULT_ORDERPK);
		}
	}
	
	/**
	 * Defaults: account 0, invoice flag 0 (no invoice), delivery DELIVERY_WAY_S, and empty pay
	 * way, postscript, address and invoice title; memberPK comes from the argument. orderGoods
	 * must be non-null, since the loop reads it directly.
	 */
	public ConfirmOrderInfo genOrderInfo(String memberPK){
		List<ConfirmOrderInfo.ConfirmOrderGoodsInfo> orderGoodsResultInfo = new ArrayList<ConfirmOrderInfo.ConfirmOrderGoodsInfo>();
		for(ConfirmOrderGoodsResultInfo orderGoods:this.orderGoods){
			orderGoodsResultInfo.add(orderGoods.genOrderGoodsInfo());
		}
		
		// 默认送货方式为上门自提
		return new ConfirmOrderInfo(this.SellerPK, this.SellerName, this.Status,
				this.AllSupportPayWay, ConfirmOrderInfo.DEFAULT_PAYACCOUNT, memberPK,
				"", "", CommonConstants.DELIVERY_WAY_S, "", orderGoodsResultInfo,
				ConfirmOrderInfo.DEFAULT_INVOICEFLAG, "", this.OrderQuantity, this.OrderAmount, this.OrderFreightAmount, this.OrderDecudtAmount);
	}
}
