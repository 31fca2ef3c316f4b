/*
 * Order list entry that is itself its common order info; the nested goods type adds nothing.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;

//用户订单列表
public class OrderResultInfo extends OrderCommonInfo {
    
    /**
     * 获取订单公共信息
     */
    public OrderCommonInfo genOrderCommonInfo() {
    	// The same object is returned, not a copy, so changes show up here.
    	return this;
    }
    
    
    public static class OrderGoodsResultInfo extends OrderGoodsCommonInfo {
    }

}
