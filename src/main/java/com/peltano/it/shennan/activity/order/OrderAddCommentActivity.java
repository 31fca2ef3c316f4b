/*
 * Lets the user review an order, or shows an existing review read-only. initViews reads the order
 * from the intent extra and sets orderPK and orderCommented, which the click handlers and
 * updateButton read afterwards. An order without a comment gets its goods rows built locally. A
 * commented order is fetched on a pool thread, and orderCommentListener fills the views on the UI
 * thread. The delivery-time view holds digits plus a "分钟" suffix, and getDeliveryTime strips that
 * suffix back off both for the button check and for the add request that onAddComment sends from a
 * pool thread.
 */
package com.peltano.it.shennan.activity.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.order.adapter.OrderCommentGoodsAdapter;
import com.peltano.it.shennan.activity.order.adapter.OrderCommentGoodsAdapter.GoodsDataInfo;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;
import com.peltano.it.shennan.activity.order.data.OrderCommonInfo.OrderGoodsCommonInfo;
import com.peltano.it.shennan.activity.ui.ScorePickerView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.order.ConfirmOrderInfo;
import com.peltano.it.shennan.model.order.OrderCommentInfo;
import com.peltano.it.shennan.model.order.OrderCommentInfo.OrderGoodsCommentInfo;
import com.peltano.it.shennan.model.order.OrderManager;
import com.peltano.it.shennan.model.order.req.OrderCommentReq;
import com.peltano.it.shennan.model.order.req.OrderCommentsAddReq;
import com.peltano.it.shennan.model.order.req.OrderCommentsAddReq.GoodsComment;
import com.peltano.it.shennan.model.order.req.OrderCommentsAddReq.OrderComment;
import com.peltano.it.shennan.model.order.resp.OrderCommentResp;
import com.peltano.it.shennan.model.order.resp.OrderCommentsAddResp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderAddCommentActivity extends BaseActivity {
	@InjectView(R.id.et_order_comment)
	private TextView comment;
	@InjectView(R.id.tv_deliverytime)
	private TextView deliveryTime;
	@InjectView(R.id.sp_order_score)
	private ScorePickerView scorePicker;
	@InjectView(R.id.listview)
	private ListView listView;
	@InjectView(R.id.btn_addcomment)
	private TextView addCommentBtn;
	
	/**
	 * orderPK stays null when the intent carries no OrderCommonInfo, and onAddComment then does
	 * nothing.
	 */
	private OrderCommentGoodsAdapter adapter;
	private String orderPK;
	/**
	 * True means the screen is read-only: updateButton hides the button, and the edit dialogs
	 * return early.
	 */
	private boolean orderCommented;

	// Returns the leading digits of the shown delivery time (e.g. "30" from "30分钟").
	private String getDeliveryTime() {
		CharSequence text = this.deliveryTime.getText();
		for (int i = 0; i < text.length(); ++i) {
			if (!Character.isDigit(text.charAt(i))) {
				return text.subSequence(0, i).toString();
			}
		}
		return "";
	}

	/**
	 * Any non-digit character rejects the input and leaves the view unchanged. For example, "45"
	 * is shown as "45分钟", which getDeliveryTime reads back as "45", while "4a" is ignored. Empty
	 * input clears the view and so disables the button.
	 */
	private void setDeliveryTime(String text) {
		if (text == null) return;
		for (int i = 0; i < text.length(); ++i) {
			if (!Character.isDigit(text.charAt(i))) {
				return;
			}
		}

		if (text.isEmpty()) {
			this.deliveryTime.setText("");
		} else {
			this.deliveryTime.setText(text + "分钟");
		}
		this.updateButton();
	}

	/**
	 * The button is hidden for commented orders; otherwise it is enabled only while a delivery
	 * time can be read back.
	 */
	private void updateButton() {
		if (this.orderCommented) {
			addCommentBtn.setVisibility(View.GONE);
		} else {
			addCommentBtn.setVisibility(View.VISIBLE);
		}
		
		if (getDeliveryTime().length() <= 0) {
			addCommentBtn.setEnabled(false);
		} else {
			addCommentBtn.setEnabled(true);
		}
	}

	private void getOrdersComment(final String orderPK){
		// The loading indicator shown here is closed by loadingFinish in orderCommentListener.
		super.showLoading();
		PoolExecutor.executeAsync(new Runnable(){
			@Override
			public void run() {
				OrderCommentReq req = new OrderCommentReq(orderPK);
				OrderManager.OrdersComment(req, orderCommentListener);
			}
		});
	}

	@Override
	protected int getActivityContentId() {
		return R.layout.ordercomment_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_comment);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		adapter = new OrderCommentGoodsAdapter(this);
		listView.setAdapter(adapter);
		
		Serializable extra = getIntent().getSerializableExtra(CommonConstants.ORDER);
		// When the extra is missing or of another type, the fields keep their defaults: the
		// adapter stays empty and the order counts as uncommented.
		if ((extra != null) && (extra instanceof OrderCommonInfo)) {
			OrderCommonInfo orderinfo = (OrderCommonInfo) extra;
			this.orderPK = orderinfo.OrderPK;
			this.orderCommented = !OrderCommonInfo.isNotComment(orderinfo);
			if (!this.orderCommented) {
				ArrayList<GoodsDataInfo> goodsInfo = new ArrayList<GoodsDataInfo>();
				for (OrderGoodsCommonInfo info : orderinfo.OrderGoods) {
					// Each goods row starts with an empty text and score "5", which the add
					// request later sends as they stand.
					goodsInfo.add(new GoodsDataInfo(
							ConfirmOrderInfo.ConfirmOrderGoodsInfo.buildFromOrderGoodsCommonInfo(info),
							new GoodsComment(info.GoodsPK, "", "5")));
				}
				adapter.reset(goodsInfo, orderCommented);
			} else {
				this.getOrdersComment(this.orderPK);
			}
		}
		
		// A new order has no delivery time yet, so the button starts out disabled.
		this.updateButton();
	}
	
	private Callback<OrderCommentsAddResp> addCommentCallback = new Callback<OrderCommentsAddResp>() {
		@Override
		public void doInCallback(final OrderCommentsAddResp resp) {
			// Views and finish() must be touched on the UI thread, so the result is posted there.
			OrderAddCommentActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// loadingFinish runs for every result, including null. On failure the screen
					// stays open for another attempt.
					OrderAddCommentActivity.this.loadingFinish(resp, true);
					if ((resp != null) && resp.isSuccess()) {
						UIUtil.showSampleToast(mContext, getString(R.string.order_addcomment_success), false);
						finish();
						return;
					}
				}
			});
		}
	};
	
	private Callback<OrderCommentResp> orderCommentListener = new Callback<OrderCommentResp>(){
		@Override
		public void doInCallback(final OrderCommentResp resp) {
			OrderAddCommentActivity.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					OrderAddCommentActivity.this.loadingFinish(resp, true);
					if ((resp != null) && resp.isSuccess()) {
						OrderCommentInfo orderinfo = resp.getData();
						ArrayList<GoodsDataInfo> goodsInfo = new ArrayList<GoodsDataInfo>();
						for (OrderGoodsCommonInfo info : orderinfo.OrderGoods) {
							// Goods entries that are not OrderGoodsCommentInfo are left out of the
							// list.
							if (info instanceof OrderGoodsCommentInfo) {
								OrderGoodsCommentInfo commentInfo = (OrderGoodsCommentInfo)info;
								goodsInfo.add(new GoodsDataInfo(
										ConfirmOrderInfo.ConfirmOrderGoodsInfo.buildFromOrderGoodsCommonInfo(info),
										new GoodsComment(commentInfo.GoodsPK, commentInfo.GoodsComment, commentInfo.GoodsScore)));
							}
						}
						
						adapter.reset(goodsInfo, orderCommented);
						// The server text is shown as it comes, without the suffix check, and the
						// view is disabled because the order is read-only.
						deliveryTime.setText(orderinfo.DeliveryTimeConsuming);
						deliveryTime.setEnabled(false);
						
						// If SellerCommentScore is null or not a number, e.g. "abc", parseInt
						// throws, the trace is logged, and the picker shows 5.
						int num = 5;
						try {
							num = Integer.parseInt(orderinfo.SellerCommentScore);
						} catch (Exception e) {
							AppLog.printStackTrace(TAG, e);
						}
						scorePicker.setScore(num);
						scorePicker.setEnabled(false);

						comment.setText(orderinfo.SellerComment);

						return;
					}
				}
			});
		}
	};

	public void onAddComment(View v) {
		// Without a session the login dialog is shown and nothing is sent.
		if (!SessionMgr.checkLoginByDialog(mContext)) {
			return;
		}

		if (this.orderPK == null) {
			return;
		}

		super.showLoading();

		final UUserInfo userInfo = (UUserInfo) SessionMgr.getUserInfo();
		// The member key is read here on the UI thread and captured by the runnable.
		final String memberPK = userInfo.MemberPK;
		
		PoolExecutor.executeAsync(new Runnable(){
			@Override
			public void run() {
				List<GoodsComment> goodsComments = new ArrayList<OrderCommentsAddReq.GoodsComment>();
				int goodsCount = adapter.getCount();
				// One GoodsComment per adapter row, in adapter order, taken from each row's
				// comment field.
				for (int i = 0; i < goodsCount; ++i) {
					goodsComments.add(adapter.getItem(i).comment);
				}
				
				OrderComment orderComment = new OrderComment(
						memberPK, 
						orderPK,
						comment.getText().toString(), 
						Integer.toString(scorePicker.getScore()), 
						goodsComments);
				// The stripped digits are sent, e.g. "45" rather than "45分钟".
				OrderCommentsAddReq req = new OrderCommentsAddReq(getDeliveryTime(), orderComment);
				OrderManager.AddOrderComments(req, addCommentCallback);
			}
		});
	}

	public void onSetDeliveryTime(View v) {
		if (this.orderCommented)
			return;

		// The dialog is prefilled with the current digits, and its result goes through the digit
		// check in setDeliveryTime.
		UIUtil.showInputNumDialog(mContext, R.string.order_deliverytime, getDeliveryTime(),
				new UIUtil.InputDialogListener() {
					@Override
					public void onInputResult(String text) {
						setDeliveryTime(text);
					}

					@Override
					public void onCancel() {
					}

				});
	}

	public void onSetOrderComment(View v) {
		if (this.orderCommented)
			return;

		UIUtil.showInputDialog(mContext, 200, R.string.title_comment,
				this.comment.getText().toString(), new UIUtil.InputDialogListener() {
					@Override
					public void onInputResult(String text) {
						// Unlike the delivery time, the returned text is applied without any
						// check.
						comment.setText(text);
					}

					@Override
					public void onCancel() {
					}

				});
	}
}
