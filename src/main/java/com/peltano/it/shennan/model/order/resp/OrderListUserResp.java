/*
 * Parses an order-list response: data becomes an OrderListResultInfo, its OrderList a list of
 * OrderResultInfo, and each order's OrderGoods a list of OrderGoodsResultInfo. The one-argument
 * fromJson delegates with a null map, and the two-argument form adds every path mapping before the
 * base parser runs.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.OrderListResultInfo;
import com.peltano.it.shennan.model.order.OrderResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderListUserResp extends BaseResp<OrderListResultInfo> {

	private static final long serialVersionUID = -3558436008158992474L;

	public OrderListUserResp() {
		super();
	}
	
	public OrderListUserResp(String resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}
	
	@Override
	public OrderListUserResp fromJson(String jsonResp) {
		return this.fromJson(jsonResp, null);
	}
	
	@Override
	public OrderListUserResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", OrderListResultInfo.class);
		// Each list path is paired with a key ending in values for its element type, so a path
		// nested two lists deep, such as the goods inside each order, carries values twice.
		useAliasMap.put("data.OrderList", ArrayList.class);
		useAliasMap.put("data.OrderList.values", OrderResultInfo.class);
		useAliasMap.put("data.OrderList.values.OrderGoods", ArrayList.class);
		useAliasMap.put("data.OrderList.values.OrderGoods.values", OrderResultInfo.OrderGoodsResultInfo.class);
		return (OrderListUserResp) super.fromJson(jsonResp, useAliasMap);
	}
}
