/*
 * Query for a member's order list. It combines filters (goods name, account, date range, order
 * code, status, payment way) with paging. Every value is kept as a String and passed through
 * unchanged. toString prints all fields.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 用户订单列表
 * 
 */
public class OrderListUserReq extends BaseReq {
	private static final long serialVersionUID = -4446425824612717917L;

	/** member pk */
	public String MemberPK;
	/** 商品名称 */
	public String GoodsName;
	/** 帳戶 */
	public String Account;
	/** 開始時間 */
	public String MinOrderDate;
	/** 結束時間 */
	public String MaxOrderDate;
	/** 訂單編號 */
	public String OrderCode;
	/** 訂單狀態 */
	public String OrderStatus;
	/** 支付方式 */
	public String PayWay;
	/** 第幾頁，开始取1 */
	public String PageIndex;
	/** 每頁數量 */
	public String PageSize;

	/**
	 * All ten parameters are Strings assigned by position, so passing them in the wrong order
	 * compiles but sends values under the wrong keys.
	 */
	public OrderListUserReq(String memberPK, String goodsName, String account, String minOrderDate,
			String maxOrderDate, String orderCode, String orderStatus, String payWay, String pageIndex, String pageSize) {
		super();
		this.MemberPK = memberPK;
		this.GoodsName = goodsName;
		this.Account = account;
		this.MinOrderDate = minOrderDate;
	    this.MaxOrderDate = maxOrderDate;
		this.OrderCode = orderCode;
		this.OrderStatus = orderStatus;
		this.PayWay = payWay;
		this.PageIndex = pageIndex;
		this.PageSize = pageSize;
	}
	
    @Override
    public String toString() {
        // Every field is included. A null field prints as the text "null".
        return "OrderListUserReq [MemberPK=" + MemberPK + ", GoodsName=" + GoodsName + ", Account=" + Account + ", MinOrderDate=" + MinOrderDate + ", MaxOrderDate="
                + MaxOrderDate + ", OrderCode=" + OrderCode + ", OrderStatus=" + OrderStatus + ", PayWay=" + PayWay + ", PageIndex=" + PageIndex + ", PageSize="
                + PageSize + "]";
    }
	
	
}
