/*
 * Request to modify an address, carrying the updated record as a JSON string.
 */
package com.peltano.it.shennan.model.delivery.req;

import com.peltano.it.shennan.model.base.BaseReq;
import com.peltano.it.shennan.model.delivery.DeliveryReqInfo;

public class ModifyDeliveryInfoReq extends BaseReq {

	private static final long serialVersionUID = -720112631572470757L;
	
	public String deliveryInfo;
	public ModifyDeliveryInfoReq(){
		
	}
	
	public ModifyDeliveryInfoReq(DeliveryReqInfo deliveryInfo){
		super();
		
		// JSON is captured now, and a null argument throws before any field is set.
		this.deliveryInfo = deliveryInfo.toJson();
	}
	
}
