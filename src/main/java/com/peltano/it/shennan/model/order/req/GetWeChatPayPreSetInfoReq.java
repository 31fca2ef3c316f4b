/*
 * Request for WeChat pre-pay parameters, carrying the order IDs and member key to the server.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

/** 获取微信支付需要的 支付参数 */
public class GetWeChatPayPreSetInfoReq extends BaseReq {
	
	/** 订单PK */
	public String orderIDs;
	/** 会员PK */
	public String MemberPK;

	public GetWeChatPayPreSetInfoReq(String orderIDs, String memberPK) {
		super();
		this.orderIDs = orderIDs;
		this.MemberPK = memberPK;
	}
	
}
