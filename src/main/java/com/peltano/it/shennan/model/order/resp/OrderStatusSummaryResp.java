/*
 * Parses an order-status summary response into an OrdersStatus, with each of the seven one-letter
 * keys under data built as an OrdersStatus.Status. The one-argument fromJson passes a null map to
 * the two-argument form, which adds all eight mappings before calling the base parser.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.OrdersStatus;

import java.util.HashMap;
import java.util.Map;

public class OrderStatusSummaryResp extends BaseResp<OrdersStatus> {

    private static final long serialVersionUID = 8509082809327461060L;

    public OrderStatusSummaryResp() {
        super();
    }

    public OrderStatusSummaryResp(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public OrderStatusSummaryResp fromJson(String jsonResp) {
        return this.fromJson(jsonResp, null);
    }

    @Override
    public OrderStatusSummaryResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }

        useAliasMap.put("data", OrdersStatus.class);
        // Each of the keys N, V, D, F, C, A and R needs its own entry; a key present in the JSON
        // but absent here gets no Status class from this map.
        useAliasMap.put("data.N", OrdersStatus.Status.class);
        useAliasMap.put("data.V", OrdersStatus.Status.class);
        useAliasMap.put("data.D", OrdersStatus.Status.class);
        useAliasMap.put("data.F", OrdersStatus.Status.class);
        useAliasMap.put("data.C", OrdersStatus.Status.class);
        useAliasMap.put("data.A", OrdersStatus.Status.class);
        useAliasMap.put("data.R", OrdersStatus.Status.class);
        return (OrderStatusSummaryResp) super.fromJson(jsonResp, useAliasMap);
    }
}
