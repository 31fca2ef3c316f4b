/*
 * Request naming one order by its key, OrderPK.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

/** 订单评论请求 */
public class OrderCommentReq extends BaseReq {
	/** 订单PK */
	public String OrderPK;


	public OrderCommentReq(String OrderPK) {
		super();
		this.OrderPK = OrderPK;
	}	
}
