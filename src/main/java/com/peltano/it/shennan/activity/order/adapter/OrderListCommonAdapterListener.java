/*
 * Callbacks the order adapter uses for row detail, row button action and button label; a null
 * label hides the button.
 */
package com.peltano.it.shennan.activity.order.adapter;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;

public interface OrderListCommonAdapterListener {
	public void onShowDetail(OrderCommonInfo info);
	public void onAction(OrderCommonInfo info);
	public String getSubmitString(OrderCommonInfo info);
}
