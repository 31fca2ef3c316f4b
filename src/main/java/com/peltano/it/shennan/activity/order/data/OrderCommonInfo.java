/*
 * Holds one order, with all values as strings and its goods lines in OrderGoods. It is
 * Serializable so fragments can pass it to other screens through Intent extras. Static helpers
 * read its flag fields and sum its goods amounts.
 */
package com.peltano.it.shennan.activity.order.data;

import com.peltano.it.shennan.common.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class OrderCommonInfo implements Serializable {
	
	private static final long serialVersionUID = -3303692556698587109L;
	
	public String OrderPK;
	public String MemberPK;
	public String MemberID;
	public String UserName;
	public String UserPK;
	public String OrderCode;
	public String DeliveryAddressPK;
	public String DeliveryAddress;
	public String CityCode;
	public String CommentFlag;
	public String RecipientName;
	public String Telephone;
	public String MobilePhoneNumber;
	public String DeliveryWay;
	public String DeliveryTimeConsuming;
	public String InvoiceFlag;
	public String InvoiceTitle;
	public String PayWay;
	public String PayCode;
	public String PayAccount;
	public String Status;
	public String Amount;
	public String DeliveryFee;
	public String SellerPK;
	public String SellerName;
	public String SellerCityCode;
	public List<OrderGoodsCommonInfo> OrderGoods;
	public String AddDateTime;
	public String MofidyDateTime;
	public String NickName;
	public String PostScript;
	public String OrderFrom;
	

	/**
	 * One goods line of an order; the adapter shows GoodsSmallImageUrl as a thumbnail and
	 * getGoodsTotalAmount sums Amount.
	 */
	public static class OrderGoodsCommonInfo implements Serializable {
		private static final long serialVersionUID = -5751882567643575942L;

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
		
		public OrderGoodsCommonInfo() {}
		
		public OrderGoodsCommonInfo(String goodsPK, String modelSizePK,
				String code, String sellerPK, String quantity, String price, 
				String amount, String goodsName, String goodsImageUrl, String goodsSmallImageUrl) {
			super();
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
		}

	}
	
	
	
	/**
	 * Two orders are equal when their OrderPK values match, two null keys included; no other field
	 * is compared.
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (this == obj) {
			return true;
		}
		
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		
		OrderCommonInfo other = (OrderCommonInfo) obj;
		
		if (OrderPK == null) {
			if (other.OrderPK != null) {
				return false;
			}
		} else if (!OrderPK.equals(other.OrderPK)) {
			return false;
		}
		
		return true;
	}

	/**
	 * True only for InvoiceFlag values "Y", "y" or "1"; any other value gives false.
	 */
	public static boolean invoiceAble(OrderCommonInfo orderInfo) {
		return StringUtils.isEquals(orderInfo.InvoiceFlag, "Y") ||
				StringUtils.isEquals(orderInfo.InvoiceFlag, "y") ||
				StringUtils.isEquals(orderInfo.InvoiceFlag, "1");
	}
	
	/**
	 * True only for CommentFlag values "N", "n" or "0", and any other value gives false;
	 * getSubmitString uses this to choose between its two comment labels.
	 */
	public static boolean isNotComment(OrderCommonInfo orderInfo) {
		return StringUtils.isEquals(orderInfo.CommentFlag, "N") ||
				StringUtils.isEquals(orderInfo.CommentFlag, "n") ||
				StringUtils.isEquals(orderInfo.CommentFlag, "0");
	}
	
	/**
	 * Sums each goods line's Amount as a float, skipping lines whose Amount fails to parse, null
	 * included, after printing the stack trace; e.g. "12.5", "abc" and "3" give 15.5. OrderGoods
	 * must be non-null, and an empty list gives 0.
	 */
	public static float getGoodsTotalAmount(OrderCommonInfo orderInfo) {
		float total = 0.0f;
		for (OrderGoodsCommonInfo goods : orderInfo.OrderGoods) {
			try {
				total += Float.parseFloat(goods.Amount);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return total;
	}

}
