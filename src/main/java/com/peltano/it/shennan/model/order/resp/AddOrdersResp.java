/*
 * Parses a JSON response whose data payload is a list of strings; the one-argument fromJson passes
 * a null map to the two-argument form, which sets the class for data before calling the base
 * parser.
 */
package com.peltano.it.shennan.model.order.resp;

import com.peltano.it.shennan.model.base.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算请求响应
 */
public class AddOrdersResp extends BaseResp<List<String>> {

    private static final long serialVersionUID = 4010404086144698673L;

    public AddOrdersResp() {
        super();
    }

    public AddOrdersResp(String resultCode, String resultMessage) {
        super(resultCode, resultMessage);
    }

    @Override
    public AddOrdersResp fromJson(String jsonResp) {
        return this.fromJson(jsonResp, null);
    }

    @Override
    public AddOrdersResp fromJson(String jsonResp, Map<String, Class> useAliasMap) {
        // A null map becomes a fresh HashMap; a map the caller passes in is changed in place, and
        // its data entry is overwritten.
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        useAliasMap.put("data", ArrayList.class);

        return (AddOrdersResp) super.fromJson(jsonResp, useAliasMap);
    }
}
