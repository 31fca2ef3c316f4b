/*
 * Response wrapper whose data payload is a list of ArticleInfo entries.
 */
package com.peltano.it.shennan.model.article.resp;

import com.peltano.it.shennan.model.article.ArticleInfo;
import com.peltano.it.shennan.model.base.BaseResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleListResp extends BaseResp<List<ArticleInfo>> {

    private static final long serialVersionUID = 9090510558537429947L;
    
    /**
     * BaseManager's reflective creation needs both the public no-arg constructor and the (code,
     * message) one.
     */
    public ArticleListResp() {
        super();
    }
    
    /**
     * 
     * Constructor
     * 
     * @param code
     * @param message
     */
    public ArticleListResp(String code, String message) {
        super(code, message);
    }

    @Override
    public ArticleListResp fromJson(String json) {
        return fromJson(json, null);
    }

    @Override
    public ArticleListResp fromJson(String json, Map<String, Class> useAliasMap) {
        // A null map is replaced with a fresh HashMap, so the one-argument fromJson never shares
        // alias state between calls.
        if (useAliasMap == null) {
            useAliasMap = new HashMap<String, Class>();
        }
        // data becomes an ArrayList and data.values types each element. For example, a JSON array
        // of two objects yields two ArticleInfo items.
        useAliasMap.put("data", ArrayList.class);
        useAliasMap.put("data.values", ArticleInfo.class);
        return (ArticleListResp) super.fromJson(json, useAliasMap);
    }

}
