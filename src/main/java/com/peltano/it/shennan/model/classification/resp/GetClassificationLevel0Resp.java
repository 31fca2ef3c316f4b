/*
 * Reply to the level-0 classification call, whose data is a list of ClassificationRootInfo. Both
 * parse paths end in the two-argument fromJson, which tells the inherited parser which concrete
 * types belong under data.
 */
package com.peltano.it.shennan.model.classification.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.classification.ClassificationRootInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetClassificationLevel0Resp extends BaseResp<List<ClassificationRootInfo>> {

	private static final long serialVersionUID = -8599504543546553002L;
	
	public GetClassificationLevel0Resp(){
	}
	
	public GetClassificationLevel0Resp(String code, String message){
		super(code, message);
	}
	
	@Override
	public GetClassificationLevel0Resp fromJson(String json) {
		// Passes a null map, so the two-argument form builds the alias entries itself.
		return fromJson(json, null);
	}
	
	@Override
	public GetClassificationLevel0Resp fromJson(String json,
			Map<String, Class> useAliasMap) {
		// A map passed in by a caller is changed in place, and the entries below replace any
		// values it already held under the same keys.
		if (useAliasMap == null){
			useAliasMap = new HashMap<String, Class>();
		}
		// data is read as a list, and each of its values as a ClassificationRootInfo.
		useAliasMap.put("data", ArrayList.class);
		useAliasMap.put("data.values", ClassificationRootInfo.class);
		return (GetClassificationLevel0Resp) super.fromJson(json, useAliasMap);
	}
}
