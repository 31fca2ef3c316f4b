package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;
import com.peltano.it.shennan.model.order.AddOrderReqOrderInfo;

import java.util.List;

/**
 * 请求	: /Api/AddOrders <br>
 * 参数	: reqjson={...} <br>
 * 说明	: 一个json对象（必传参数） ,填写"符号时进行转义<br><br>
 * 
 * 例子：<br><br>
 * 
 * result={"order_0":"****","order_1":"****"}
 */
public class AddOrdersReq extends BaseReq {
	private static final long serialVersionUID = -1371660727412043535L;

	private String reqjson;
	
	
	private void buildJson(List<AddOrderReqOrderInfo> orderList) {
		StringBuffer sb = new StringBuffer();
		
		/*　定义函数调用者确保传入的参数正确 */
		sb.append("{");
		// An empty list gives "{}"; a null list throws.
		for (int i = 0; i < orderList.size(); i++) {
			sb.append("\"").append("order_").append(i);
			sb.append("\":\"");
			// Each order is embedded as a string value with its backslashes, then its quotes,
			// escaped. For example, {"a":1} becomes "order_0":"{\"a\":1}".
			sb.append(orderList.get(i).toJson().replace("\\", "\\\\").replace("\"", "\\\""));
			sb.append("\"");
			if (i < orderList.size()-1) {
				sb.append(",");
			}
		}
		sb.append("}");
		reqjson = sb.toString();
	}
	
	/**
	 * 
	 * @param orderList	(AddOrderReqOrderInfo)list
	 */
	public AddOrdersReq(List<AddOrderReqOrderInfo> orderList) {
		super();
		buildJson(orderList);
	}

	@Override
	public String toJson() {
		// Returns the text built in the constructor, so later changes to the list are not sent.
		return reqjson;
	}
	
	
}
