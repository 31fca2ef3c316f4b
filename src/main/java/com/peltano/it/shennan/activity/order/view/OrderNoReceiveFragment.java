package com.peltano.it.shennan.activity.order.view;

import android.content.Intent;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.zxing.QCodeGenActivity;

public class OrderNoReceiveFragment extends OrderAbstractFragment {

	
	
	@Override
	public String curState() {
		return "D";
	}

	/**
	 * Shows the order's PayCode as a QR code, with the sign-complete title and scan tip.
	 */
	@Override
	public void onAction(OrderCommonInfo info) {
		Intent intent = new Intent();
		intent.putExtra("qcode", info.PayCode);
		intent.putExtra("qcode_title", getString(R.string.signcomplete));
		intent.putExtra("qcode_tip", getString(R.string.order_signcomplete_scan));
		BaseActivity.launchActivity(getActivity(), intent, QCodeGenActivity.class);
	}

}
