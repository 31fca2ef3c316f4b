/*
 * Drives the square message list screen. It owns the list adapter, the paging count and the reply
 * input, and turns row actions from the adapter into SquareActivityNetAction calls. Every network
 * callback moves its work onto the UI thread through the listener's runOnUiTh before touching the
 * adapter or views. Each request is bracketed by onStartLoad/onFinishLoad, or the pull variants
 * when paging. A successful like or FAQ starts a refresh of that one message, whose result updates
 * the row and picks the toast. initView must run before any reply action, since the send button
 * and reply panel are bound only there.
 */
package com.peltano.it.shennan.activity.square.ex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.square.SquareReportActivity;
import com.peltano.it.shennan.activity.square.adapter.SquareMessageAdapter;
import com.peltano.it.shennan.activity.square.adapter.SquareMessageListener;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.common.wxapi.WXUtil;
import com.peltano.it.shennan.model.square.SquareAttachedImage;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.SquareMessageReply;
import com.peltano.it.shennan.model.square.resp.GetSquareMessageListResp;
import com.peltano.it.shennan.model.square.resp.NewSquareMessageReplyResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageIFAQResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageILikeResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageRefreshResp;

import java.util.List;

/**
 * 广场UI控制
 */
public class SquareEx implements SquareMessageListener {
	
	/**
	 * 控件信息
	 */
	private ListView msgListView;
	/**
	 * The reply input panel; onClickReply shows it and any touch on the list hides it.
	 */
	private View replyEdit;
	private EditText et_reply_message;
	/**
	 * Its tag holds the message being replied to, set in onClickReply and read when send is
	 * clicked.
	 */
	private Button btn_send;
	
	private Context mContext;
	protected SquareExListener mListener;
	protected String type;
	protected SquareMessageAdapter messageAdapter;
	/**
	 * Number of pages appended since the last successful reload; the next page requested is this
	 * plus one.
	 */
	private int curPageIndex;
	
	/**
	 * Records why a refresh was started, so its result can pick a toast; STATE_DEFAULT shows none.
	 */
	private static enum RefreshState {
		STATE_DEFAULT,
		STATE_ILIKE,
		STATE_IFAQ;
	}
	
	/**
	 * May be invoked off the UI thread, so all work is posted through runOnUiTh. onFinishLoad runs
	 * first even for a null response, so the loading state always ends.
	 */
	private Callback<SquareMessageILikeResp> iLikeCallback = new Callback<SquareMessageILikeResp>() {
		
		@Override
		public void doInCallback(final SquareMessageILikeResp resp) {
			mListener.runOnUiTh(new Runnable() {

				@Override
				public void run() {
					mListener.onFinishLoad(resp);
					if (resp != null && resp.isSuccess()) {
						// Re-fetches the message by the key in the response, so the row shows the
						// server's state after the change.
						refreshSquareMessage(resp.getData().MessagePK, RefreshState.STATE_ILIKE);
					}
				}
			});
		}
	};
	
	/**
	 * Same flow as iLikeCallback; the refresh state makes the hint use the FAQ texts.
	 */
	private Callback<SquareMessageIFAQResp> iFAQCallback = new Callback<SquareMessageIFAQResp>() {

		@Override
		public void doInCallback(final SquareMessageIFAQResp resp) {
			mListener.runOnUiTh(new Runnable() {

				@Override
				public void run() {
					mListener.onFinishLoad(resp);
					if (resp != null && resp.isSuccess()) {
						refreshSquareMessage(resp.getData().MessagePK, RefreshState.STATE_IFAQ);
					}
				}
			});
		}
	};
	
	private Callback<NewSquareMessageReplyResp> replyCallback = new Callback<NewSquareMessageReplyResp>() {
		
		@Override
		public void doInCallback(final NewSquareMessageReplyResp resp) {
			mListener.runOnUiTh(new Runnable() {
				
				@Override
				public void run() {
					mListener.onFinishLoad(resp);
					if (resp != null && resp.isSuccess()) {
						// Rows matching the returned messages are replaced through
						// onUpdateMessage.
						onUpdateMessage(resp.getData());
					}
				}
			});
		}
	};
	
	/**
	 * 构造函数
	 * @param context 使用控件的Activity
	 * @param type 广场消息类型
	 */
	public SquareEx(Context context, SquareExListener listener, String type) {
		mContext = context;
		mListener = listener;
		this.type = type;
		messageAdapter = new SquareMessageAdapter(context, this);
	}
	
	/**
	 * 点击发送按钮事件监听器
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends only when a message was picked through onClickReply and the text is not empty;
			// otherwise no request and no loading state start.
			Object tag = btn_send.getTag();
			if (tag != null && tag instanceof SquareMessage) {
				SquareMessage message = (SquareMessage) tag;
				String replyString = et_reply_message.getText().toString();
				if (!StringUtils.isEmpty(replyString)) {
					mListener.onStartLoad();
					SquareActivityNetAction.reply(message, PositionInfo.read(mContext), replyString, replyCallback);
				}
			}
		}
	};
	
	/**
	 * 刷新广场消息
	 */
	private void refreshSquareMessage(String messagePK, final RefreshState state) {
		// A new callback is made per call so it can carry the state that decides the toast.
		mListener.onStartLoad();
		SquareActivityNetAction.refreshSquareMessage(messagePK, new Callback<SquareMessageRefreshResp>() {
			
			@Override
			public void doInCallback(final SquareMessageRefreshResp resp) {
				mListener.runOnUiTh(new Runnable() {
					
					@Override
					public void run() {
						mListener.onFinishLoad(resp);
						if (resp != null && resp.isSuccess()) {
							onUpdateMessage(resp.getData());
							onUpdateMessageHint(resp, state);
						}
					}
				});
			}
		});
	}
	
	/**
	 * 加载更多
	 */
	private void loadMore(final boolean isReload, PositionInfo posInfo) {
		// Tells the listener whether the list had no rows when the pull started.
		mListener.onPullStartLoad(messageAdapter.getCount() <= 0);
		// Pages are 1-based and curPageIndex counts pages already loaded. After 2 pages, the
		// request is for "3"; a reload asks for "1" and resets the count only when it succeeds.
		String pageIndex = Integer.toString(isReload ? 1 : curPageIndex + 1);
		SquareActivityNetAction.getMessageList(messageAdapter, type, posInfo, pageIndex, new Callback<GetSquareMessageListResp>() {
			
			@Override
			public void doInCallback(final GetSquareMessageListResp resp) {
				mListener.runOnUiTh(new Runnable() {
					
					@Override
					public void run() {
						// A response counts as the last page when it returns an empty list or
						// flags no data. A null response is neither last page nor success, so
						// nothing changes. A successful but empty page does not advance
						// curPageIndex, so the next loadMore asks for that page again.
						boolean isLastPage = resp != null && ((resp.getData() != null && resp.getData().isEmpty()) || resp.isNoData());
						mListener.onPullFinishLoad(messageAdapter.getCount() <= 0, resp, isLastPage);
						if (resp != null && resp.isSuccess()) {
							// The reset happens only on success, so a failed reload keeps the old
							// rows and the old page count.
							if (isReload) {
								curPageIndex = 0;
							}
							if (!isLastPage) {
								++ curPageIndex;
							}
							if (isReload) {
								// Clearing just before addAll makes a reload replace the rows in
								// the same UI pass.
								messageAdapter.clear();
							}
							messageAdapter.addAll(resp.getData());
						}
					}
				});
			}
		});
	}
	
	private void loadMore(boolean isReload) {
		loadMore(isReload, PositionInfo.read(mContext));
	}
	
	public void initView(View view) {
		msgListView = (ListView) view.findViewById(R.id.square_mesage_list);
		replyEdit = view.findViewById(R.id.ll_message_reply_input);
		et_reply_message = (EditText) replyEdit.findViewById(R.id.et_reply_message);
		btn_send = (Button) replyEdit.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(sendClickListener);
		msgListView.setAdapter(messageAdapter);
		// Returning false leaves the touch to the list, so scrolling and row clicks still work
		// after hiding.
		msgListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideDecorate();
				return false;
			}
		});
	}
	
	/**
	 * A null list is ignored; each message is passed to the adapter's update on its own.
	 */
	protected void onUpdateMessage(List<SquareMessage> list) {
		if (list != null) {
			for (SquareMessage msg : list) {
				messageAdapter.update(msg);
			}
		}
	}
	
	/**
	 * Only the first message of the refresh result is checked. The toast reflects the server's
	 * state after the change, not the action that was sent.
	 */
	protected void onUpdateMessageHint(SquareMessageRefreshResp resp, RefreshState state) {
		if (resp.getData() != null && !resp.getData().isEmpty()) {
			SquareMessage msg = resp.getData().get(0);
			if (state == RefreshState.STATE_ILIKE) {
				if (msg.iLiked()) {
					UIUtil.showSampleToast(mContext, mContext.getString(R.string.square_ilike), false);
				} else {
					UIUtil.showSampleToast(mContext, mContext.getString(R.string.square_ilike_cancel), false);
				}
			} else if (state == RefreshState.STATE_IFAQ) {
				if (msg.iFAQed()) {
					UIUtil.showSampleToast(mContext, mContext.getString(R.string.square_ifaq), false);
				} else {
					UIUtil.showSampleToast(mContext, mContext.getString(R.string.square_ifaq_cancel), false);
				}
			}
		}
	}
	
	@Override
	public void hideDecorate() {
		UIUtil.hideKeyboard(mContext);
		// Guarded because hideDecorate can run before initView has bound the panel.
		if (replyEdit != null) {
			replyEdit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClickReply(SquareMessage message) {
		// checkLoginByDialog gates the action; when it returns false nothing else happens here.
		if (SessionMgr.checkLoginByDialog(mContext)) {
			replyEdit.setVisibility(View.VISIBLE);
			replyEdit.requestFocus();
			// The tag is how sendClickListener later knows which message the reply belongs to.
			btn_send.setTag(message);
			((InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onClickILike(SquareMessage message) {
		if (SessionMgr.checkLoginByDialog(mContext)) {
			mListener.onStartLoad();
			SquareActivityNetAction.iLike(message, iLikeCallback);
		}
	}

	@Override
	public void onClickFAQ(SquareMessage message) {
		if (SessionMgr.checkLoginByDialog(mContext)) {
			mListener.onStartLoad();
			SquareActivityNetAction.iFAQ(message, iFAQCallback);
		}
	}
	
	@Override
	public void onClickShare(final SquareMessage message) {
		// Option 0 shares to the timeline and option 1 to friends; any other index is ignored.
		final String[] showStrings = {mContext.getString(R.string.wxshare_timeline),
				mContext.getString(R.string.wxshare_friends)};
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < 0 || which >= showStrings.length) {
					return;
				}
				boolean timeline = which == 0;
				String url = null;
				String thumbURL = null;
				// The full image prefers FileName, then BigFileName, then SmallFileName. The
				// thumbnail prefers SmallFileName, then FileName, then BigFileName. With only Big
				// and Small set, the image is Big and the thumbnail Small. With no images, both
				// stay null and only the text is shared.
				if (message.attachedImages != null && message.attachedImages.size() > 0) {
					SquareAttachedImage image = message.attachedImages.get(0);
					if (StringUtils.isEmpty(image.FileName)) {
						if (StringUtils.isEmpty(image.BigFileName)) {
							url = image.SmallFileName;
						} else {
							url = image.BigFileName;
						}
					} else {
						url = image.FileName;
					}
					if (StringUtils.isEmpty(image.SmallFileName)) {
						if (StringUtils.isEmpty(image.FileName)) {
							thumbURL = image.BigFileName;
						} else {
							thumbURL = image.FileName;
						}
					} else {
						thumbURL = image.SmallFileName;
					}
				}
				WXUtil.getInstance().shareMessage(message.Content, url, thumbURL, timeline);
			}
		};
		UIUtil.showOptionDialog(mContext, l, null, showStrings, 0);
	}
	
	@Override
	public void onClickReport(SquareMessage message) {
		// A message report and a reply report use different extras, so the report screen can tell
		// which kind it got.
		Intent intent = new Intent();
		intent.putExtra(CommonConstants.SQUARE_REPORT_MSGPK, message.MessagePK);
		BaseActivity.launchActivity(mContext, intent, SquareReportActivity.class);
	}
	
	@Override
	public void onClickReport(SquareMessageReply message) {
		Intent intent = new Intent();
		intent.putExtra(CommonConstants.SQUARE_REPORT_REPLYPK, message.MessageReplyPK);
		BaseActivity.launchActivity(mContext, intent, SquareReportActivity.class);
	}
	
	/**
	 * Appends the next page at the current position.
	 */
	public void loadMore() {
		loadMore(false);
	}
	
	/**
	 * Requests page 1 and, on success, replaces all rows.
	 */
	public void reload() {
		loadMore(true);
	}
	
	public SquareMessageAdapter getAdapter() {
		return messageAdapter;
	}
}
