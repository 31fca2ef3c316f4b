package com.peltano.it.shennan.activity.order.view;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;

public class OrderNoSendFragment extends OrderAbstractFragment {
	
	@Override
	public String curState() {
		return "V";
	}

	/**
	 * Does nothing. getSubmitString returns null for "V", so the button stays hidden here.
	 */
	@Override
	public void onAction(OrderCommonInfo info) {
		
	}


}
