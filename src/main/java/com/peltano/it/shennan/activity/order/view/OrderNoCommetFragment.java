/*
 * Order tab that lists status F orders; its row action opens the comment screen with the order
 * passed as a serialized extra.
 */
package com.peltano.it.shennan.activity.order.view;

import android.content.Intent;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.OrderAddCommentActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.common.CommonConstants;

public class OrderNoCommetFragment extends OrderAbstractFragment {
	
	@Override
	public String curState() {
		return CommonConstants.ORDER_STATUS_F;
	}

	@Override
	public void onAction(OrderCommonInfo info) {
		onComment(info, this);
	}

	/**
	 * Static so that OrderAllFragment can run the same action for its F rows.
	 */
	public static void onComment(OrderCommonInfo info, OrderAbstractFragment fragment) {
		Intent intent = new Intent();
		intent.putExtra(CommonConstants.ORDER, info);
		BaseActivity.launchActivity(fragment.getActivity(), intent, OrderAddCommentActivity.class);
	}

}
