/*
 * Parses a cancel-order response whose data is read as a BaseResult. Only the two-argument
 * fromJson is overridden here, so only calls that reach it add the data alias below.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class OrderCancelResp extends BaseResp<BaseResult> {
	
	private static final long serialVersionUID = 4038058833244765841L;

	public OrderCancelResp() {
        super();
    }

    public OrderCancelResp(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public OrderCancelResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
        // Null becomes an empty map; otherwise the caller's own map is modified.
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        useAliasMap.put("data", BaseResult.class);

        return (OrderCancelResp) super.fromJson(jsonResp, useAliasMap);
    }
}
