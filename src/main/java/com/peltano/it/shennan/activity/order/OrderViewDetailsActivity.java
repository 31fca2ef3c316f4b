/*
 * Completes the order details screen with bottom buttons that depend on the order's status, plus
 * their actions. updateButtonView picks the buttons: pay and cancel for unpaid orders, cancel
 * alone for verified ones, a comment button for finished ones and a sign-for-receipt button for
 * shipped ones. Any other status, or no order at all, hides the button bar. onCancel sends a
 * cancel request on a pool thread, and the screen closes when the request succeeds. onEnsure
 * starts payment, opens the comment screen or opens a QR-code screen, depending on the status.
 */
package com.peltano.it.shennan.activity.order;

import android.content.Intent;
import android.view.View;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.zxing.QCodeGenActivity;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.alipay.AliPayUtil;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.OrderCancelReq;
import com.peltano.it.shennan.model.order.resp.OrderCancelResp;
import com.peltano.it.shennan.wxapi.WXPayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class OrderViewDetailsActivity extends OrderViewCommonDetailsActivity {

	@Override
	protected void updateButtonView() {
		// With no order the bar is hidden, so neither click handler can act on a null order from
		// this screen.
		if( orderinfo == null ) {
			bottomContainer.setVisibility(View.GONE);
		} else {
			bottomContainer.setVisibility(View.VISIBLE);
			
			if( StringUtils.isEquals(CommonConstants.ORDER_STATUS_N, orderinfo.Status) ) {
				//未付款
				ensure.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.VISIBLE);
				
				ensure.setText(R.string.pay);
				cancel.setText(R.string.order_cancel);
			} else if(StringUtils.isEquals(CommonConstants.ORDER_STATUS_V, orderinfo.Status)) {
				//已验证
				ensure.setVisibility(View.GONE);
				cancel.setVisibility(View.VISIBLE);
				
				cancel.setText(R.string.order_cancel);
			} else if(StringUtils.isEquals(CommonConstants.ORDER_STATUS_F, orderinfo.Status)) {
				//已完成
				ensure.setVisibility(View.VISIBLE);
				cancel.setVisibility(View.GONE);
				
				// The button label shows either the write-a-comment text or the own-comment text,
				// depending on whether the order has been commented.
				if( OrderCommonInfo.isNotComment(orderinfo) ) {
					ensure.setText(R.string.comment);
				} else {
					ensure.setText(R.string.comment_self);
				}
			} else if(StringUtils.isEquals(CommonConstants.ORDER_STATUS_D, orderinfo.Status)) {
				//已发货
				cancel.setVisibility(View.GONE);
				ensure.setVisibility(View.VISIBLE);
						
				ensure.setText(R.string.signcomplete);
			} else {
				//未知的订单状态
				bottomContainer.setVisibility(View.GONE);
			}
		} 
	}

	/**
	 * Runs the UI work on the main thread and always ends the loading indicator first. The screen
	 * closes only on a successful response; on failure or a null response it stays open.
	 */
	private Callback<OrderCancelResp> orderCancelCallback = new Callback<OrderCancelResp>() {
		@Override
		public void doInCallback(final OrderCancelResp resp) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingFinish(resp, false);
					if( resp != null && resp.isSuccess() ) {
						//取消成功
						UIUtil.showSampleToast(mContext, getString(R.string.order_cancel_success), false);
						finish();
					}
				}
			});
		}
	};
	
	@Override
	public void onCancel(View v) {
		// Nothing happens unless the login check passes. The user info is read here and kept in a
		// final variable so the pool thread can use it.
		if( SessionMgr.checkLoginByDialog(mContext) ) {
			if( orderinfo != null ) {
				final UUserInfo userinfo = (UUserInfo)SessionMgr.getUserInfo();
				// Cancel only runs for the two statuses whose bar shows a cancel button; any other
				// status is ignored.
				if( StringUtils.isEquals(CommonConstants.ORDER_STATUS_N, orderinfo.Status) 
					|| StringUtils.isEquals(CommonConstants.ORDER_STATUS_V, orderinfo.Status) ) {
					super.showLoading();
					PoolExecutor.executeAsync(new Runnable() {
						@Override
						public void run() {
							OrderCancelReq req = new OrderCancelReq(orderinfo.OrderPK, userinfo.MemberPK);
							OrderManager.MemberCancelOrders(req, orderCancelCallback);
						}
					});
				}
			}
		}
	}

	/**
	 * Sends a prepay request with the order and member keys. On success the response data, cast to
	 * JSONObject, starts the WeChat payment and the screen closes; if that step throws, the error
	 * is printed and the screen stays open.
	 */
	private void onWXPay(final OrderCommonInfo orderinfo) {
		super.showLoading();
		WXPayUtil.sendPrePayReq(new Callback<BaseResp>() {
			@Override
			public void doInCallback(final BaseResp resp) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingFinish(resp, false);
						if( resp != null && resp.isSuccess() ) {
							try {
								//调用微信支付
								WXPayUtil.sendPayReq(OrderViewDetailsActivity.this, (JSONObject) resp.getData());
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}, orderinfo.OrderPK, orderinfo.MemberPK);
		
	}
	/**
	 * Ten date digits plus the random int, cut to 15 characters. For example, "0315142530" +
	 * "1234567" gives "031514253012345". A negative int adds a minus sign; a short int gives a
	 * shorter code.
	 */
	private  String genOrderCode(){
		SimpleDateFormat sdf  = new SimpleDateFormat("MMddHHmmss",Locale.getDefault());
		Date date   = new Date();
		
		String key = sdf.format(date);
		Random random = new Random();
		key=key + random.nextInt();
		key = key.substring(0, Math.min(key.length(), 15));
		return key;
	}
	
	private void pay(OrderCommonInfo orderinfo) {
		// The WeChat check runs first, then Alipay; any other pay way only shows a toast.
		if( Constants.isPayWayW(orderinfo.PayWay) ) {
			//微信支付
			onWXPay(orderinfo);
		} else if(Constants.isPayWayA(orderinfo.PayWay) ) {
			//支付宝
			AliPayUtil.pay("测试商品", "测试商品的详情", "0.01", genOrderCode(), this);
		} else {
			UIUtil.showSampleToast(mContext, "订单支付(待开发)", false);
		}
	}
	
	@Override
	public void onEnsure(View v) {
		// Verified orders show no ensure button, so there is no branch for them here.
		if( orderinfo != null ) {
			if( StringUtils.isEquals(CommonConstants.ORDER_STATUS_N, orderinfo.Status) ) {
				//未付款，进行支付
				pay(orderinfo);
			} else if(StringUtils.isEquals(CommonConstants.ORDER_STATUS_F, orderinfo.Status) ) {
				Intent intent = new Intent();
				// The whole order is passed under the same key that the base class reads from its
				// intent.
				intent.putExtra(CommonConstants.ORDER, orderinfo);
				BaseActivity.launchActivity(mContext, intent, OrderAddCommentActivity.class);
			} else if(StringUtils.isEquals(CommonConstants.ORDER_STATUS_D, orderinfo.Status) ) {
				Intent intent = new Intent();
				// The shipped order's pay code becomes the QR content, with the title and scan tip
				// taken from string resources.
				intent.putExtra(CommonConstants.CODE_CONTENT, orderinfo.PayCode);
				intent.putExtra(CommonConstants.CODE_TITLE, getString(R.string.signcomplete));
				intent.putExtra(CommonConstants.CODE_TIP, getString(R.string.order_signcomplete_scan));
				BaseActivity.launchActivity(mContext, intent, QCodeGenActivity.class);
			}
			
		}
	}
}
