/*
 * Static entry points for the two product-classification calls. Each one passes its request,
 * callback, fixed endpoint and response class to the inherited request method, and returns
 * whatever that method returns. The response class tells the base code which type to parse the
 * reply into.
 */
package com.peltano.it.shennan.model.classification;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.classification.req.GetClassificationLevel0Req;
import com.peltano.it.shennan.model.classification.req.GetClassificationReq;
import com.peltano.it.shennan.model.classification.resp.GetClassificationLevel0Resp;
import com.peltano.it.shennan.model.classification.resp.GetClassificationResp;

public class ClassificationManager extends BaseManager {

	private static final String TAG = "ClassificationManager";
	
	/**
	 * Private, so callers reach this class only through its static methods.
	 */
	private ClassificationManager(){
		AppLog.d(TAG, "ClassificationManager init...");
	}
	
	/**
	 * Level-0 call: req carries only the seller key, and the reply is parsed as a flat list of
	 * ClassificationRootInfo.
	 */
	public static GetClassificationLevel0Resp GetClassificationLevel0(GetClassificationLevel0Req req, Callback<GetClassificationLevel0Resp> callback){
		return request(req, callback, "https://api.mall.example/Api/GetClassificatioLevel0", GetClassificationLevel0Resp.class);
	}
	
	/**
	 * The seller key and parent key travel in req, and the reply is parsed into
	 * ClassificationNodeInfo nodes that can nest through Items.
	 */
	public static GetClassificationResp GetClassification(GetClassificationReq req, Callback<GetClassificationResp> callback){
		return request(req, callback, "https://api.mall.example/Api/GetClassification", GetClassificationResp.class);
	}
}
