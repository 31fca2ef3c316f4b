package com.peltano.it.shennan.activity.order.view;

import android.content.Intent;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.OrderAddCommentActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.util.StringUtils;

public class OrderAllFragment extends OrderAbstractFragment {
	
	@Override
	public String curState() {
		return "";
	}

	
	/**
	 * Pays for "N" orders and opens commenting for "F" orders not yet commented. Every other
	 * order, including "D" ones, does nothing from this tab.
	 */
	@Override
	public void onAction(OrderCommonInfo info) {

    	if (StringUtils.isEequls("N", info.Status)) {
    		OrderNoPayFragment.onPay(info, this);
    	} else if (StringUtils.isEequls("F", info.Status) && OrderCommonInfo.isNotComment(info)) {
    		Intent intent = new Intent();
			intent.putExtra("order", info);
			BaseActivity.launchActivity(super.getActivity(), intent, OrderAddCommentActivity.class);
    	}
	}

}
