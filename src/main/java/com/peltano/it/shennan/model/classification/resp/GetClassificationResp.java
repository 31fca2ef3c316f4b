/*
 * Reply to the classification call, whose data is a list of ClassificationNodeInfo trees. Both
 * parse paths end in the two-argument fromJson, which registers the list and element types for the
 * top level and for the nested Items.
 */
package com.peltano.it.shennan.model.classification.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.classification.ClassificationNodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetClassificationResp extends BaseResp<List<ClassificationNodeInfo>> {

	private static final long serialVersionUID = -6762458600893270078L;
	
	public GetClassificationResp(){
	}
	
	public GetClassificationResp(String code, String message){
		super(code, message);
	}
	
	@Override
	public GetClassificationResp fromJson(String json) {
		return fromJson(json, null);
	}
	
	@Override
	public GetClassificationResp fromJson(String json,
			Map<String, Class> useAliasMap) {
		// A caller's map is modified in place, and these four keys overwrite any entries it
		// already had.
		if (useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		// The first two entries type the top-level list, as in the level-0 reply. The last two
		// type each node's Items list and its elements, so one level of children is read as nodes
		// too.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", ClassificationNodeInfo.class);
		useAliasMap.put("data.values.Items", ArrayList.class);
		useAliasMap.put("data.values.Items.values", ClassificationNodeInfo.class);
		return (GetClassificationResp) super.fromJson(json, useAliasMap);
	}
}
