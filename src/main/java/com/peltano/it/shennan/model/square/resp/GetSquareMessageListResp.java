/*
 * Parses the square message list response, whose data payload is a list of SquareMessage. The
 * one-argument fromJson forwards with a null map, and the two-argument form fills the dotted-path
 * alias map that the inherited BaseResp parser receives, naming a class for each nested level.
 */
package com.peltano.it.shennan.model.square.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.square.SquareAttachedImage;
import com.peltano.it.shennan.model.square.SquareMember;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.SquareMessageReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GetSquareMessageListResp
 */
public class GetSquareMessageListResp extends BaseResp<List<SquareMessage>> {

	public GetSquareMessageListResp() {
		super();
	}
	
	public GetSquareMessageListResp(String resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String)
	 */
	@Override
	public GetSquareMessageListResp fromJson(String json) {
		// Passing null lets the two-argument override create the alias map itself.
		return fromJson(json, null);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String, java.util.Map)
	 */
	@Override
	public GetSquareMessageListResp fromJson(String json,
			Map<String, Class> useAlias) {
		if (useAlias == null) {
			useAlias = new HashMap<String, Class>();
		}
		useAlias.put("data", ArrayList.class);
		// A ".values" suffix names the element type of the list at that path, so data is an
		// ArrayList of SquareMessage, and each message's attachedImages and replies are lists of
		// their own element types.
		useAlias.put("data.values", SquareMessage.class);
		useAlias.put("data.values.Member", SquareMember.class);
		useAlias.put("data.values.attachedImages", ArrayList.class);
		useAlias.put("data.values.attachedImages.values", SquareAttachedImage.class);
		useAlias.put("data.values.replies", ArrayList.class);
		useAlias.put("data.values.replies.values", SquareMessageReply.class);
		return (GetSquareMessageListResp) super.fromJson(json, useAlias);
	}

}
