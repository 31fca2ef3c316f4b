/*
 * One page of an order list, with record count and page position, able to convert its orders to
 * OrderCommonInfo.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListResultInfo {
	public String RecordCount;
	public String PageIndex;
	public String PageSize;
	public List<OrderResultInfo> OrderList;
	
	public List<OrderCommonInfo> genOrderCommonInfoList(){
		List<OrderCommonInfo> result = new ArrayList<OrderCommonInfo>();
		// A null OrderList gives an empty list, so callers never get null.
		if(this.OrderList!=null){
			for(OrderResultInfo orderInfo:this.OrderList){
				result.add(orderInfo.genOrderCommonInfo());
			}
			return result;
		}else{
			return result;
		}
	}
}
