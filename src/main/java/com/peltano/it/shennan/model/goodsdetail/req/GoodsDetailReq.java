/*
 * Request body naming one goods item by key; toString prints the key, and the empty constructor
 * leaves it null.
 */
package com.peltano.it.shennan.model.goodsdetail.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GoodsDetailReq extends BaseReq {
	public String GoodsPK;

	public GoodsDetailReq() {

	}
	public GoodsDetailReq(String GoodsPK) {
		this.GoodsPK = GoodsPK;
	}
	@Override
	public String toString() {
		return "GoodsDetailReq [GoodsPK=" + GoodsPK + "]";
	}
}
