/*
 * Request for the promotion list that adds nothing to BaseReq beyond a no-argument constructor.
 */
package com.peltano.it.shennan.model.promotion.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetPromotionListReq extends BaseReq {

	public GetPromotionListReq() {
		super();
	}
}
