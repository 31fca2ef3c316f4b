/*
 * Order comment call: sends an OrderCommentReq through BaseManager.request to the comment
 * endpoint.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.order.req.OrderCommentReq;
import com.peltano.it.shennan.model.order.resp.OrderCommentResp;

public class OrderCommonManager extends BaseManager{
	
	/**
	 * Returns whatever request yields as an OrderCommentResp, with the callback passed along.
	 */
	public static OrderCommentResp OrdersComment(OrderCommentReq req, Callback<OrderCommentResp> callback){
		return request(req, callback, "https://api.shop.example/Api/OrdersComment", OrderCommentResp.class);
	}
}
