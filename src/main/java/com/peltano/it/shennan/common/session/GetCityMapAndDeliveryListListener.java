/*
 * Callback carrying a city map keyed by city code, a list of DeliveryInfo and a BaseResp together.
 */
package com.peltano.it.shennan.common.session;

import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;

import java.util.List;
import java.util.Map;

public interface GetCityMapAndDeliveryListListener {
	public void onGetCityMapAndDeliveryListResult(Map<String, CityElem> cityMap, List<DeliveryInfo> deliverylist, BaseResp resp);
}
