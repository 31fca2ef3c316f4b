/*
 * Request for per-status order counts, carrying only the member key.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 订单状态统计
 * 
 */
public class OrderStatusSummaryReq extends BaseReq {
	/** 会员PK */
	public String MemberPK;
	
	public OrderStatusSummaryReq(String MemberPK) {
		super();
		this.MemberPK = MemberPK;;
	}	
}
