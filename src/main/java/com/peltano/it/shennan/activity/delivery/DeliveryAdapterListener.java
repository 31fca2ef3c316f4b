/*
 * Callbacks a delivery address list adapter uses to hand row actions to its host, plus a query for
 * selection mode.
 */
package com.peltano.it.shennan.activity.delivery;

import com.peltano.it.shennan.model.delivery.DeliveryInfo;

public interface DeliveryAdapterListener {
    void onEdit(DeliveryInfo info);

    void onDelete(DeliveryInfo info);

    void onSetDefault(DeliveryInfo info, boolean isDefault);

    boolean isChoseMode();

    void onSelect(DeliveryInfo info);
}
