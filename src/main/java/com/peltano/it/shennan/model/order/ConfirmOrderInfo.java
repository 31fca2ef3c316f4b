/*
 * Order under confirmation for one seller, with the buyer's payment, delivery and invoice choices,
 * totals, and a list of item lines. It sits between three shapes: ConfirmOrderResultInfo builds
 * it, genAddOrderReqOrder turns it into the AddOrderReqOrderInfo body for placing the order, and
 * its item class converts to and from OrderCommonInfo item data. Each conversion copies only the
 * fields the target has, so some values are lost on the way.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderInfo {
	public String SellerPK; //"卖家PK
	public String SellerName;// "卖家商店名称”
	public String Status;// "订单状态码”
	public List<String> AllSupportPayWay;// " 商家支持的所有支付方式”],
	public String PayAccount;//"用户虚拟账号,平台账号为0"
	public String MemberPk;// "下单用户PK"
	public String PayWay;// "订单所用支付方式”
	public String PostScript;//"用户购买商品时的附言”;
	public String DeliveryWay;//"送货方式”
	public String DeliveryAddressPK;//"用户的送货地址”
	public List<ConfirmOrderGoodsInfo> orderGoods;//"订单对应的商品明细”
	public String InvoiceFlag;//"订单是否开发票”
	public String InvoiceTitle;// "发票抬头”
	public String OrderQuantity;// "订单商品的总数量”
	public String OrderAmount;// "订单商品的总价格”
	public String OrderFreightAmount;// "订单商品的总运费”
	public String OrderDecudtAmount;// "订单商品的总折扣”
	
	/**
	 * Payment account used when none is picked; ConfirmOrderResultInfo.genOrderInfo sets it.
	 */
	public static final String DEFAULT_PAYACCOUNT = "0";
	/**
	 * invoiceAble reads this default as no invoice.
	 */
	public static final String DEFAULT_INVOICEFLAG = "0"; //0 不开发票 1 开发票
	
	public ConfirmOrderInfo(String sellerPK, String sellerName, String status,
			List<String> allSupportPayWay, String payAccount, String memberPk,
			String payWay, String postScript, String deliveryWay,
			String deliveryAddressPK, List<ConfirmOrderGoodsInfo> orderGoods,
			String invoiceFlag, String invoiceTitle, String orderQuantity,
			String orderAmount, String orderFreightAmount,
			String orderDecudtAmount) {
		SellerPK = sellerPK;
		SellerName = sellerName;
		Status = status;
		AllSupportPayWay = allSupportPayWay;
		PayAccount = payAccount;
		MemberPk = memberPk;
		PayWay = payWay;
		PostScript = postScript;
		DeliveryWay = deliveryWay;
		DeliveryAddressPK = deliveryAddressPK;
		this.orderGoods = orderGoods;
		InvoiceFlag = invoiceFlag;
		InvoiceTitle = invoiceTitle;
		OrderQuantity = orderQuantity;
		OrderAmount = orderAmount;
		OrderFreightAmount = orderFreightAmount;
		OrderDecudtAmount = orderDecudtAmount;
	}

	
	/**
	 * Converts each item line in list order, then copies the order-level fields; SellerName,
	 * Status, AllSupportPayWay and the four totals are not carried over. orderGoods must be
	 * non-null, as the loop reads it directly, and an empty list gives an order with no items.
	 */
	public AddOrderReqOrderInfo genAddOrderReqOrder(){
		List<AddOrderReqOrderInfo.AddOrderReqOrderGoodsInfo> orderGoodsList = new ArrayList<AddOrderReqOrderInfo.AddOrderReqOrderGoodsInfo>();
		for(ConfirmOrderGoodsInfo goodsInfo:this.orderGoods){
			orderGoodsList.add(goodsInfo.genAddOrderReqOrderGoods());
		}
		return new AddOrderReqOrderInfo(this.PayAccount, this.MemberPk, this.PayWay, this.PostScript, 
				this.DeliveryWay, this.DeliveryAddressPK, orderGoodsList, this.InvoiceFlag, 
				this.InvoiceTitle, this.SellerPK);
	}
	
	/**
	 * Accepts three spellings of yes: Y, y or 1. For example InvoiceFlag 1 gives true, while the
	 * default 0 or N gives false.
	 */
	public static boolean invoiceAble(ConfirmOrderInfo orderInfo){
		return StringUtils.isEquals(orderInfo.InvoiceFlag, "Y") ||
				StringUtils.isEquals(orderInfo.InvoiceFlag, "y") ||
				StringUtils.isEquals(orderInfo.InvoiceFlag, "1");
	}
	
	/**
	 * Item line of a confirmed order; it implements Serializable, unlike the outer class.
	 */
	public static class ConfirmOrderGoodsInfo implements Serializable{
		private static final long serialVersionUID = 382714571800532551L;
		
		public String GoodsPK;
		public String ModelSizePK;
		public String Code;
		public String SellerPK;
		public String Quantity;
		public String Price;
		public String Amount;
		public String GoodsName;
		public String GoodsImageUrl;
		public String GoodsSmallImageUrl;
		public List<String> PayWay;
		public String OrderPK;
		
		/**
		 * Order key placed on lines that have no order yet, as when built from result or common
		 * item data.
		 */
		public static final String DEFAULT_ORDERPK = "0";
		
		public ConfirmOrderGoodsInfo(String goodsPK, String modelSizePK,
				String code, String sellerPK, String quantity, String price,
				String amount, String goodsName, String goodsImageUrl,
				String goodsSmallImageUrl, List<String> payWay, String orderPK) {
			GoodsPK = goodsPK;
			ModelSizePK = modelSizePK;
			Code = code;
			SellerPK = sellerPK;
			Quantity = quantity;
			Price = price;
			Amount = amount;
			GoodsName = goodsName;
			GoodsImageUrl = goodsImageUrl;
			GoodsSmallImageUrl = goodsSmallImageUrl;
			PayWay = payWay;
			OrderPK = orderPK;
		}
		
		/**
		 * Keeps quantity, price, amount and the order, size model, goods and seller keys; drops
		 * Code, name, image URLs and PayWay.
		 */
		public AddOrderReqOrderInfo.AddOrderReqOrderGoodsInfo genAddOrderReqOrderGoods(){
			return new AddOrderReqOrderInfo.AddOrderReqOrderGoodsInfo(this.Quantity, this.Price, this.SellerPK, this.Amount, 
					this.OrderPK, this.ModelSizePK, this.GoodsPK);
		}
		
		/**
		 * Copies all display and key fields but drops PayWay and OrderPK.
		 */
		public OrderCommonInfo.OrderGoodsCommonInfo genOrderGoodsCommonInfo(){
			return new OrderCommonInfo.OrderGoodsCommonInfo(this.GoodsPK, this.ModelSizePK,
					this.Code, this.SellerPK, this.Quantity, this.Price, this.Amount, this.GoodsName,
					this.GoodsImageUrl, this.GoodsSmallImageUrl);
		}
		
		/**
		 * Inverse of genOrderGoodsCommonInfo except that PayWay becomes a new empty list and
		 * OrderPK the default 0, so a round trip loses both.
		 */
		public static ConfirmOrderGoodsInfo buildFromOrderGoodsCommonInfo(
				OrderCommonInfo.OrderGoodsCommonInfo orderGoodsCommon){
			return new ConfirmOrderGoodsInfo(orderGoodsCommon.GoodsPK,
					orderGoodsCommon.ModelSizePK, orderGoodsCommon.Code,
					orderGoodsCommon.SellerPK, orderGoodsCommon.Quantity,
					orderGoodsCommon.Price, orderGoodsCommon.Amount, orderGoodsCommon.GoodsName,
					orderGoodsCommon.GoodsImageUrl, orderGoodsCommon.GoodsSmallImageUrl,
					new ArrayList<String>(), DEFAULT_ORDERPK);
		}
	}
}
