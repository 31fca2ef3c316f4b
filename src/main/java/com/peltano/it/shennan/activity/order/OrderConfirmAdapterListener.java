/*
 * Callbacks that an order-confirm adapter uses to look up addresses and the city map, ask for an
 * address for one order, and report data changes.
 */
package com.peltano.it.shennan.activity.order;

import com.peltano.it.shennan.common.session.CityElem;
import com.peltano.it.shennan.model.delivery.DeliveryInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;

import java.util.Map;

public interface OrderConfirmAdapterListener {
    public DeliveryInfo getDelivery(String deliveryPK);
    public Map<String, CityElem> getCityMap();
    public void onSetDelivery(ConfirmOrderInfo orderInfo);
    public void onNotifyDataSetChanged();
}
