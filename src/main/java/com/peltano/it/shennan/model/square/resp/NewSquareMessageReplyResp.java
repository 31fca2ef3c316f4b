/*
 * Parses the response to a new square message reply, which carries a list of SquareMessage as
 * data. Parsing goes through the inherited BaseResp parser, and the overrides here only supply the
 * dotted-path alias map that names the class for each nested field.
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
 * NewSquareMessageReplyResp
 */
public class NewSquareMessageReplyResp extends BaseResp<List<SquareMessage>> {

	public NewSquareMessageReplyResp() {
		super();
	}
	
	public NewSquareMessageReplyResp(String resultCode, String resultMsg) {
		super(resultCode, resultMsg);
	}
	
	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String)
	 */
	@Override
	public NewSquareMessageReplyResp fromJson(String json) {
		// Forwarding null means the alias map is created in the two-argument override.
		return fromJson(json, null);
	}

	/* (non-Javadoc)
	 * @see com.peltano.it.shennan.model.base.BaseResp#fromJson(java.lang.String, java.util.Map)
	 */
	@Override
	public NewSquareMessageReplyResp fromJson(String json,
			Map<String, Class> useAlias) {
		if (useAlias == null) {
			useAlias = new HashMap<String, Class>();
		}
		// These puts overwrite any same-named keys in a map the caller passed; the data.values
		// prefix reaches inside each list element, so Member is a SquareMember and the image and
		// reply lists hold SquareAttachedImage and SquareMessageReply.
		useAlias.put("data", ArrayList.class);
		useAlias.put("data.values", SquareMessage.class);
		useAlias.put("data.values.Member", SquareMember.class);
		useAlias.put("data.values.attachedImages", ArrayList.class);
		useAlias.put("data.values.attachedImages.values", SquareAttachedImage.class);
		useAlias.put("data.values.replies", ArrayList.class);
		useAlias.put("data.values.replies.values", SquareMessageReply.class);
		return (NewSquareMessageReplyResp) super.fromJson(json, useAlias);
	}

}
