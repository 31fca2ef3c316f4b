/*
 * Callback carrying a list of DeliveryInfo and the BaseResp from the request that produced it.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import java.util.List;

public interface GetDeliveryListListener {
	public void onGetDeliveryListResult(List<DeliveryInfo> deliverylist, BaseResp resp);
}
