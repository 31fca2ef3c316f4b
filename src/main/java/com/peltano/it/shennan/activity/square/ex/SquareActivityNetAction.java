/*
 * Builds square-message requests off the calling thread and hands each one, with the caller's
 * callback, to the matching SquareManager method. Each method submits a Runnable to
 * PoolExecutor.executeAsync. Inside that task it reads the session user, fills a request object
 * and passes it on. Like, FAQ and reply need a logged-in user: with no session user, the callback
 * gets null and no request is sent. The list and refresh calls fall back to a default member key,
 * so they also work anonymously. Results reach the caller only through the callback.
 */
package com.peltano.it.shennan.activity.square.ex;

import com.peltano.it.shennan.activity.square.adapter.SquareMessageAdapter;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.square.SquareManager;
import com.peltano.it.shennan.model.square.SquareMessage;
import com.peltano.it.shennan.model.square.req.GetSquareMessageListReq;
import com.peltano.it.shennan.model.square.req.NewSquareMessageReplyReq;
import com.peltano.it.shennan.model.square.req.SquareMessageIFAQReq;
import com.peltano.it.shennan.model.square.req.SquareMessageILikeReq;
import com.peltano.it.shennan.model.square.req.SquareMessageRefreshReq;
import com.peltano.it.shennan.model.square.resp.GetSquareMessageListResp;
import com.peltano.it.shennan.model.square.resp.NewSquareMessageReplyResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageIFAQResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageILikeResp;
import com.peltano.it.shennan.model.square.resp.SquareMessageRefreshResp;

/**
 * 广场界面的互联网操作
 */
public class SquareActivityNetAction {
	
	/**
	 * 获取信息列表
	 */
	public static void getMessageList(final SquareMessageAdapter messageAdapter,
			final String type, final PositionInfo posInfo, final String pageIndex,
			final Callback<GetSquareMessageListResp> getMessageCallback) {
		// The session is read inside the task, so the user current when the task runs is the one
		// sent, not the user at call time.
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				UserInfo userInfo = SessionMgr.getUserInfo();
				// Anonymous users are sent as DefaultMemberpk, so the list still loads without login.
				String memberUserPK = userInfo == null ? GetSquareMessageListReq.DefaultMemberpk : userInfo.memberUserPK();
				// Coordinates are sent as Double.toString text, so a longitude of 113.9 goes out
				// as "113.9". posInfo must not be null, or the task fails before any request is
				// made.
				GetSquareMessageListReq req = new GetSquareMessageListReq(type, Double.toString(posInfo.getLongitude()),
						Double.toString(posInfo.getLatitude()), GetSquareMessageListReq.DefaultPrecision, memberUserPK,
						GetSquareMessageListReq.STATUS_DEFAULT, pageIndex);
				SquareManager.getSquareMessageList(req, getMessageCallback);
			}
		});
		
	}

	/**
	 * 点赞或取消赞
	 * @param message 需要提交点赞信息
	 */
	public static void iLike(final SquareMessage message, final Callback<SquareMessageILikeResp> iLikeCallback) {
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				UserInfo userInfo = SessionMgr.getUserInfo();
				if (userInfo == null) {
					// A null response here means there is no logged-in user; the callbacks in
					// SquareEx treat it like a failed response.
					iLikeCallback.doInCallback(null);
				} else {
					// The action toggles from the local copy of the message: one already liked by
					// this user sends CANCEL_ILIKE, any other sends ILIKE.
					SquareMessageILikeReq req = new SquareMessageILikeReq(message.MessagePK, userInfo.memberUserPK(), 
							message.iLiked() ? SquareMessageILikeReq.CANCEL_ILIKE : SquareMessageILikeReq.ILIKE);
					SquareManager.squareMessageILike(req, iLikeCallback);
				}
			}
		});
	}

	/**
	 * 提交或取消FAQ标记
	 * @param message 需要提交的信息
	 */
	public static void iFAQ(final SquareMessage message, final Callback<SquareMessageIFAQResp> iFAQCallback) {
		PoolExecutor.executeAsync(new Runnable() {

			@Override
			public void run() {
				UserInfo userInfo = SessionMgr.getUserInfo();
				if (userInfo == null) {
					iFAQCallback.doInCallback(null);
				} else {
					// Same toggle rule as iLike: a message already marked FAQ sends CANCEL_IFAQ,
					// otherwise IFAQ.
					SquareMessageIFAQReq req = new SquareMessageIFAQReq(message.MessagePK, userInfo.memberUserPK(),
							message.iFAQed() ? SquareMessageIFAQReq.CANCEL_IFAQ : SquareMessageIFAQReq.IFAQ);
					SquareManager.squareMessageIFAQ(req, iFAQCallback);
				}
			}
		});
	}
	
	/**
	 * 发表回复
	 */
	public static void reply(final SquareMessage message, final PositionInfo posInfo, final String replyMsg, 
			final Callback<NewSquareMessageReplyResp> replyCallback) {
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				UserInfo userInfo = SessionMgr.getUserInfo();
				if (userInfo == null) {
					replyCallback.doInCallback(null);
				} else {
					String memberUserPK = userInfo.memberUserPK();
					// The reply carries the poster's position at send time, as text, with the
					// default precision.
					NewSquareMessageReplyReq req = new NewSquareMessageReplyReq(message.MessagePK, memberUserPK, replyMsg,
							Double.toString(posInfo.getLongitude()), Double.toString(posInfo.getLatitude()),
							NewSquareMessageReplyReq.DefaultPrecision);
					SquareManager.newSquareMessageReply(req, replyCallback);
				}
			}
		});
	}
	
	/**
	 * 刷新消息
	 */
	public static void refreshSquareMessage(final String messagePK,
			final Callback<SquareMessageRefreshResp> refreshCallback) {
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				// Refresh also works anonymously, using the DefaultMemberpk placeholder.
				String memberUserPK = SquareMessageRefreshReq.DefaultMemberpk;
				UserInfo userInfo = SessionMgr.getUserInfo();
				if (userInfo != null) {
					memberUserPK = userInfo.memberUserPK();
				}
				// Unlike the other actions, the message key comes straight from the caller rather
				// than from a SquareMessage.
				SquareMessageRefreshReq req = new SquareMessageRefreshReq(messagePK, memberUserPK);
				SquareManager.squareMessageRefresh(req, refreshCallback);
			}
		});
	}
}
