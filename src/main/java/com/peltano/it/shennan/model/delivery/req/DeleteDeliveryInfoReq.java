/*
 * Request to delete an address, carrying it as a JSON string.
 */
package com.peltano.it.shennan.model.delivery.req;

import com.peltano.it.shennan.model.base.BaseReq;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;

public class DeleteDeliveryInfoReq extends BaseReq {

	private static final long serialVersionUID = 7851075919378724036L;

	/**
	 * 收货地址信息(JSON)
	 */
	public String deliveryInfo;

	public DeleteDeliveryInfoReq() {

	}

	public DeleteDeliveryInfoReq(DeliveryReqInfo deliveryInfo) {

		// Serialises at construction time; a null argument throws a NullPointerException.
		this.deliveryInfo = deliveryInfo.toJson();
	}

}
