package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 请求	: /Api/MemberCannelOrders <br>
 * 参数	: OrderPK, MemberPk <br>
 * 说明	: 订单PK，会员PK<br><br>
 * 
 */
public class OrderCancelReq extends BaseReq {
	private static final long serialVersionUID = -2020648742886809253L;

	/** 订单PK */
	public String OrderPK;
	/** 会员PK */
	public String MemberPk;


	/**
	 * The field is named MemberPk with a lowercase k, unlike MemberPK in other requests. Keep each
	 * name exactly as spelled.
	 */
	public OrderCancelReq(String OrderPK, String MemberPk) {
		super();
		this.OrderPK = OrderPK;
		this.MemberPk = MemberPk;
	}

}
