/*
 * Order tab listing status V orders; getSubmitString returns null for V, so rows show no button
 * and onAction is empty.
 */
package com.peltano.it.shennan.activity.order.view;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.CommonConstants;

public class OrderNoSendFragment extends OrderAbstractFragment {
	
	@Override
	public String curState() {
		return CommonConstants.ORDER_STATUS_V;
	}

	@Override
	public void onAction(OrderCommonInfo info) {
		
	}


}
