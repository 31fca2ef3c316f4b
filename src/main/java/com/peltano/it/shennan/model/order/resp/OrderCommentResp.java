/*
 * Parses an order-comment response into an OrderCommentInfo whose OrderGoods list holds
 * OrderGoodsCommentInfo entries; the one-argument fromJson passes a null map to the two-argument
 * form.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.OrderCommentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderCommentResp extends BaseResp<OrderCommentInfo>  {

	public OrderCommentResp() {
		super();
	}
	
	public OrderCommentResp(String resultCode, String resultMessage) {
		super(resultCode, resultMessage);
	}

	@Override
	public OrderCommentResp fromJson(String jsonResp) {
		return this.fromJson(jsonResp, null);
	}

	@Override
	public OrderCommentResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
		if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }

        useAliasMap.put("data", OrderCommentInfo.class);
        // OrderGoods is built as an ArrayList, and the key one level deeper, ending in values,
        // names the class used for each element.
        useAliasMap.put("data.OrderGoods", ArrayList.class);
        useAliasMap.put("data.OrderGoods.values", OrderCommentInfo.OrderGoodsCommentInfo.class);
        
        return (OrderCommentResp) super.fromJson(jsonResp, useAliasMap);
	}
}
