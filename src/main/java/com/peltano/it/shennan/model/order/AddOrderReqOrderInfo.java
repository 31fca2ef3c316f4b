/*
 * Order placement body built from a confirmed order: order-level payment, delivery and invoice
 * fields plus a list of per-item lines. ConfirmOrderInfo.genAddOrderReqOrder fills it, and toJson
 * turns it into JSON with flexjson, nesting the item list in the output.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.model.base.BaseEntity;

import flexjson.JSONSerializer;

import java.util.List;

public class AddOrderReqOrderInfo extends BaseEntity {
	private static final long serialVersionUID = 681164261020623599L;

	public String PayAccount;					// 订单用户使用的用户虚拟账号,平台账号为0
	
	public String MemberPk;                     // 下单用户PK
	
	public String PayWay;                       // 订单所用支付方式
	
	public String PostScript;                   // 用户购买商品时的附言
	
	public String DeliveryWay;                  // 送货方式：S,送货上门
	
	public String DeliveryAddressPK;            // 用户的送货地址PK
	
	public List<AddOrderReqOrderGoodsInfo> orderGoods; // 所有商家的商品列表
	
	public String InvoiceFlag;                  // 订单是否开发票 1 发票，0 不开发票
	
	public String InvoiceTitle;                 // 发票抬头
	
	public String SellerPk;                     // 商家PK


	public AddOrderReqOrderInfo(String payAccount, String memberPk,
			String payWay, String postScript, String deliveryWay,
			String deliveryAddressPK, List<AddOrderReqOrderGoodsInfo> orderGoods,
			String invoiceFlag, String invoiceTitle, String sellerPk) {
		PayAccount = payAccount;
		MemberPk = memberPk;
		PayWay = payWay;
		PostScript = postScript;
		DeliveryWay = deliveryWay;
		DeliveryAddressPK = deliveryAddressPK;
		this.orderGoods = orderGoods;
		InvoiceFlag = invoiceFlag;
		InvoiceTitle = invoiceTitle;
		SellerPk = sellerPk;
	}
	
	@Override
	public String toJson(){
		String json;
		try{
			JSONSerializer jsonSerializer = new JSONSerializer();
			// Excluding class at the top and inside orderGoods keeps the Java class name property
			// out of the JSON for both the order and each item.
			jsonSerializer.exclude("class");
			jsonSerializer.exclude("orderGoods.class");
			// deepSerialize is needed so the items inside orderGoods are written, not just the
			// order's own fields.
			json = jsonSerializer.deepSerialize(this);
		}catch(Exception e){
			AppLog.printStackTrace("BaseEntity", e);
			// Any serializer failure is logged and yields an empty JSON object instead of an
			// exception.
			json = "{}";
		}
		return json;
	}

	/**
	 * One line item; it has no code, name, image or pay-way fields, so those are dropped when
	 * ConfirmOrderGoodsInfo converts to it.
	 */
	public static class AddOrderReqOrderGoodsInfo{
		public String Quantity;                     // 商品数量
		
		public String Price;                        // 商品单价
		
		public String SellerPK;                     // 商家PK
		
		public String Amount;                       // 商品总金额
		
		public String OrderPK;                      // 订单PK
		
		public String ModelSizePK;                  // 规格PK
		
		public String GoodsPK;                      // 产品PK


		public AddOrderReqOrderGoodsInfo(String quantity, String price,
				String sellerPK, String amount, String orderPK,
				String modelSizePK, String goodsPK) {
			Quantity = quantity;
			Price = price;
			SellerPK = sellerPK;
			Amount = amount;
			OrderPK = orderPK;
			ModelSizePK = modelSizePK;
			GoodsPK = goodsPK;
		}
		
		
	}
}
