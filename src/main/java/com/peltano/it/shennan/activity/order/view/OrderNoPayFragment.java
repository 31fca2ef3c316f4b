/*
 * Order tab that lists status N orders; its row action pays for the order, choosing the path by
 * the order's PayWay.
 */
package com.peltano.it.shennan.activity.order.view;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.wxapi.WXPayUtil;

import org.json.JSONObject;

public class OrderNoPayFragment extends OrderAbstractFragment {

	
	
	/**
	 * Runs in two steps: a prepay request with the order and member keys, then, on success and on
	 * the UI thread, a pay request built from the response data, which must be a JSONObject.
	 * Loading is shown first and finished when the reply arrives, and errors from the second step
	 * are printed and dropped.
	 */
	private static void onWXPay(OrderCommonInfo orderinfo, final OrderAbstractFragment fragment) {
		
		fragment.showLoading(true);
		
		WXPayUtil.sendPrePayReq(new Callback<BaseResp>() {
			@Override
			public void doInCallback(final BaseResp resp) {
				fragment.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fragment.loadingFinish(resp, true);
						if (resp != null && resp.isSuccess()) {
							try {
								WXPayUtil.sendPayReq(fragment.getActivity(), (JSONObject)resp.getData());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}, orderinfo.OrderPK, orderinfo.MemberPK);
	}
	
	public static void onPay(OrderCommonInfo orderinfo, OrderAbstractFragment fragment) {
		// Only PayWay values accepted by Constants.isPayWayW start the WXPayUtil flow; other
		// values show a toast.
		if (Constants.isPayWayW(orderinfo.PayWay)) {
			onWXPay(orderinfo, fragment);
		} else if (Constants.isPayWayA(orderinfo.PayWay)) {
			UIUtil.showSampleToast(fragment.getActivity(), "订单支付(待开发)", false);
		} else {
			UIUtil.showSampleToast(fragment.getActivity(), "订单支付(待开发)", false);
		}
	}
	
	@Override
	public String curState() {
		return CommonConstants.ORDER_STATUS_N;
	}

	@Override
	public void onAction(OrderCommonInfo orderinfo) {
		onPay(orderinfo, this);
	}
	
}
