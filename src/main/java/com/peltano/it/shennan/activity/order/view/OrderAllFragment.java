package com.peltano.it.shennan.activity.order.view;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.util.StringUtils;

public class OrderAllFragment extends OrderAbstractFragment {
	
	@Override
	public String curState() {
		return "";
	}

	
	/**
	 * Pays for "N" orders, shows the receipt QR code for "D" orders and opens the comment screen
	 * for "F" orders, as each button does in its own tab.
	 */
	@Override
	public void onAction(OrderCommonInfo info) {

    	if (StringUtils.isEquals(CommonConstants.ORDER_STATUS_N, info.Status)) {
    		OrderNoPayFragment.onPay(info, this);
    	} else if (StringUtils.isEquals(CommonConstants.ORDER_STATUS_D, info.Status)) {
    		OrderNoReceiveFragment.onReceive(info, this);
    	} else if (StringUtils.isEquals(CommonConstants.ORDER_STATUS_F, info.Status)) {
    		OrderNoCommetFragment.onComment(info, this);
    	}
	}

}
