/*
 * Response whose payload is a list of upload results. Both fromJson overloads end in the
 * two-argument one, which adds alias types for data and data.values to the map and then delegates
 * parsing to the base class.
 */
package com.peltano.it.shennan.model.upload.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.upload.UpLoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpLoadResp extends BaseResp<List<UpLoadResult>> {

    public UpLoadResp() {

    }

    public UpLoadResp(String code, String message) {
        super(code, message);
    }

    @Override
    public UpLoadResp fromJson(String jsonString) {
        return fromJson(jsonString, null);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public UpLoadResp fromJson(String jsonString, Map<String, Class> useAliasMap) {
        // A caller's map is changed in place, and any data or data.values entries it held are
        // overwritten.
        if (null == useAliasMap) {
            useAliasMap = new HashMap<String, Class>();
        }

        useAliasMap.put("data", ArrayList.class);
        useAliasMap.put("data.values", UpLoadResult.class);

        return (UpLoadResp) super.fromJson(jsonString, useAliasMap);
    }
}
