/*
 * Request to add an address, carrying it as a JSON string.
 */
package com.peltano.it.shennan.model.delivery.req;

import com.peltano.it.shennan.model.base.BaseReq;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;

public class AddDeliveryInfoReq extends BaseReq {

	private static final long serialVersionUID = 5184070285166444568L;
	
	public String deliveryInfo;
	public AddDeliveryInfoReq(){
		
	}
	
	public AddDeliveryInfoReq(DeliveryReqInfo deliveryInfo){
		super();
		
		// Serialised once here, so later changes to the DeliveryReqInfo are not reflected; a null
		// argument throws.
		this.deliveryInfo = deliveryInfo.toJson();
	}
	
}
