/*
 * Response wrapper whose data payload is parsed into an ArticleDetailInfo.
 */
package com.peltano.it.shennan.model.article.resp;

import com.peltano.it.shennan.model.article.ArticleDetailInfo;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailResp extends BaseResp<ArticleDetailInfo> {

    private static final long serialVersionUID = -8511543889286755946L;

    /**
     * Needed by BaseManager, which calls clazz.newInstance() and then fromJson on that instance.
     */
    public ArticleDetailResp() {
        super();
    }

    /**
     * 
     * Constructor
     * 
     * @param code
     * @param message
     */
    public ArticleDetailResp(String code, String message) {
        // BaseManager finds this reflectively to build a network-failure response with code "2".
        super(code, message);
    }

    @Override
    public ArticleDetailResp fromJson(String json) {
        return fromJson(json, null);
    }

    @Override
    public ArticleDetailResp fromJson(String json,
            Map<String, Class> useAliasMap) {
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        // Writes into the map passed in and overwrites any caller entry for data, so the top-level
        // data object deserializes as ArticleDetailInfo.
        useAliasMap.put("data", ArticleDetailInfo.class);
        return (ArticleDetailResp) super.fromJson(json, useAliasMap);
    }
}
