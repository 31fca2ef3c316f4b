/*
 * Parses an order-confirmation response into a ConfirmOrderListResultInfo whose OrderList holds
 * ConfirmOrderResultInfo entries, each with its own orderGoods list, pay ways and AllSupportPayWay
 * list. The one-argument fromJson passes a null map to the two-argument form, which sets the class
 * for every nested path before the base parser runs.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.ConfirmOrderListResultInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfirmOrderGoodsResp extends BaseResp<ConfirmOrderListResultInfo> {

    private static final long serialVersionUID = 8509082809327461060L;

    public ConfirmOrderGoodsResp() {
        super();
    }

    public ConfirmOrderGoodsResp(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public ConfirmOrderGoodsResp fromJson(String jsonResp) {
        return this.fromJson(jsonResp, null);
    }

    @Override
    public ConfirmOrderGoodsResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        useAliasMap.put("data", ConfirmOrderListResultInfo.class);
        // OrderList and orderGoods are each paired with a deeper key ending in values that names
        // the element class; PayWay and AllSupportPayWay get ArrayList here but no element class.
        useAliasMap.put("data.OrderList", ArrayList.class);
        useAliasMap.put("data.OrderList.values", ConfirmOrderResultInfo.class);
        useAliasMap.put("data.OrderList.values.orderGoods", ArrayList.class);
        useAliasMap.put("data.OrderList.values.orderGoods.values", ConfirmOrderResultInfo.ConfirmOrderGoodsResultInfo.class);
        useAliasMap.put("data.OrderList.values.orderGoods.values.PayWay", ArrayList.class);
        useAliasMap.put("data.OrderList.values.AllSupportPayWay", ArrayList.class);
        return (ConfirmOrderGoodsResp) super.fromJson(jsonResp, useAliasMap);
    }
}
