/*
 * Goods comment response that parses JSON by first telling the BaseResp parser which classes to
 * build at which paths: the data object, its GoodsComment list, and each element of that list.
 */
package com.peltano.it.shennan.model.goodsdetail.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.goodsdetail.GoodsCommentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GoodsCommentResp extends BaseResp<GoodsCommentInfo> {
	public GoodsCommentResp(){
		super();
	}
	
	public GoodsCommentResp(String code, String msg){
		super(code, msg);
	}
	
	@Override
	public GoodsCommentResp fromJson(String jsonstr) {
		return this.fromJson(jsonstr, null);
	}
	
	@Override
	public GoodsCommentResp fromJson(String jsonstr, Map<String, Class> useAliasMap) {
		// A null map is replaced so callers may pass none; a map that is given gets these entries
		// added to it in place.
		if(useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		useAliasMap.put("data", GoodsCommentInfo.class);	
		useAliasMap.put("data.GoodsComment", ArrayList.class);
		useAliasMap.put("data.GoodsComment.values", GoodsCommentInfo.Comment.class);
		return (GoodsCommentResp) super.fromJson(jsonstr, useAliasMap);
	}
}
