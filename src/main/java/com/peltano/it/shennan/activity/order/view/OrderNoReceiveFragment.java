/*
 * Order tab that lists status D orders; its row action shows the order's PayCode as a scannable
 * code with a title and a tip.
 */
package com.peltano.it.shennan.activity.order.view;

import android.content.Intent;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.zxing.QCodeGenActivity;
import com.peltano.it.shennan.common.CommonConstants;

public class OrderNoReceiveFragment extends OrderAbstractFragment {

	
	
	@Override
	public String curState() {
		return CommonConstants.ORDER_STATUS_D;
	}

	@Override
	public void onAction(OrderCommonInfo info) {
		onReceive(info, this);
	}

	/**
	 * Opens QCodeGenActivity with the code content, title and tip as extras; static so that
	 * OrderAllFragment reuses it for D rows.
	 */
	public static void onReceive(OrderCommonInfo info, OrderAbstractFragment fragment) {
		Intent intent = new Intent();
		intent.putExtra(CommonConstants.CODE_CONTENT, info.PayCode);
		intent.putExtra(CommonConstants.CODE_TITLE, fragment.getString(R.string.signcomplete));
		intent.putExtra(CommonConstants.CODE_TIP, fragment.getString(R.string.order_signcomplete_scan));
		BaseActivity.launchActivity(fragment.getActivity(), intent, QCodeGenActivity.class);
	}

}
