/*
 * Parses the response to adding order comments, with data read as a BaseResult; only the
 * two-argument fromJson is overridden.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.base.BaseResult;

import java.util.HashMap;
import java.util.Map;

public class OrderCommentsAddResp extends BaseResp<BaseResult>{

	private static final long serialVersionUID = -7314969808157108517L;

	public OrderCommentsAddResp() {
        super();
    }

    public OrderCommentsAddResp(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public OrderCommentsAddResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
        // A null map is replaced with a new HashMap; a passed-in map gains or overwrites the data
        // entry, and that same map goes on to the base parser.
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        useAliasMap.put("data", BaseResult.class);

        return (OrderCommentsAddResp) super.fromJson(jsonResp, useAliasMap);
    }
}
