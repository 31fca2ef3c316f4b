/*
 * Parses the response to the ILike action on a square message, which returns a single
 * SquareMessage as data. The one-argument fromJson forwards with a null map, and the two-argument
 * form builds the alias map that guides the inherited BaseResp parser.
 */
package com.peltano.it.shennan.model.square.resp;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.square.SquareAttachedImage;
import com.peltano.it.shennan.model.square.SquareMember;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.SquareMessageReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * SquareMessageILikeResp
 * <p>“我喜欢”响应</p>
 */
public class SquareMessageILikeResp extends BaseResp<SquareMessage> {

	public SquareMessageILikeResp() {
		super();
	}
	
	public SquareMessageILikeResp(String resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String)
	 */
	@Override
	public SquareMessageILikeResp fromJson(String json) {
		// A null map here is replaced in the two-argument override.
		return fromJson(json, null);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String, java.util.Map)
	 */
	@Override
	public SquareMessageILikeResp fromJson(String json,
			Map<String, Class> useAlias) {
		if (useAlias == null) {
			useAlias = new HashMap<String, Class>();
		}
		// Keys are dotted paths from the top-level data field; data itself is one SquareMessage,
		// and ".values" gives the element class of each nested list, such as SquareMessageReply
		// for replies.
		useAlias.put("data", SquareMessage.class);
		useAlias.put("data.Member", SquareMember.class);
		useAlias.put("data.attachedImages", ArrayList.class);
		useAlias.put("data.attachedImages.values", SquareAttachedImage.class);
		useAlias.put("data.replies", ArrayList.class);
		useAlias.put("data.replies.values", SquareMessageReply.class);
		return (SquareMessageILikeResp) super.fromJson(json, useAlias);
	}

}
