/*
 * Wraps the WeChat open SDK for login and sharing. newInstance stores the context and app id, and
 * getInstance builds and registers the IWXAPI on its first call, so newInstance must run before
 * anything else. sendAuth starts the login flow, and getInfo turns the returned code into user
 * data. It does this on PoolExecutor tasks: first it exchanges the code for an access token and
 * openid, then it fetches the nickname and avatar URL and reports them through GetWXInfoListener.
 * The shareMessage overloads build text or image messages for a chat or the timeline, and they
 * check the installed WeChat version first when the timeline is the target.
 */
package com.peltano.it.shennan.common.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.ImageUtil;
import com.peltano.it.shennan.common.util.ResCloser;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * 微信帮助类 
 */
public class WXUtil {
	/**
	 * Field names read from the JSON responses parsed in getInfo.
	 */
	public static final String OPENID = "openid";
	public static final String NICKNAME = "nickname";
	public static final String HEADIMGURL = "headimgurl";
	public static final String ACCESS_TOKEN = "access_token";
	
	/**
	 * 32 * 1024 = 32768 bytes, passed to ImageUtil.bmpToByteArray as the size limit for thumbData.
	 */
	private static final int BITMAP_MAXLENGTH = 32 * 1024; // 缩略图大小上限32k
	/**
	 * Lowest value of getWXAppSupportAPI that checkTimeLineAble accepts.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	/**
	 * Single shared instance, replaced by each newInstance; its api stays null until the next
	 * getInstance.
	 */
	private static WXUtil util;
	private Context mContext;
	private IWXAPI api;
	private String appid;
	
	/**
	 * 获取实例
	 */
	public static WXUtil getInstance() {
		// Returns null if newInstance was never called. The API object is created and registered
		// only on the first call after each newInstance, because a fresh instance starts with api
		// unset.
		if(util != null && util.api == null) {
			util.api = WXAPIFactory.createWXAPI(util.mContext, util.appid, true);
			util.api.registerApp(util.appid);
		}
		return util;
	}
	/**
	 * 生成实例
	 */
	public static void newInstance(Context context, String appid) {
		util = new WXUtil(context, appid);
	}
	
	private WXUtil(Context context, String appid) {
		this.mContext = context;
		this.appid = appid;
	}
	
	/**
	 * 发送登陆认证
	 */
	public void sendAuth() {
		// Asks WeChat for the listed scopes; the reply arrives outside this class.
		SendAuth.Req req = new SendAuth.Req();   
		req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend,snsapi_contact";
		req.state = "xxx";   
		api.sendReq(req);
	}
	
	/**
	 * Returns false and shows the wxversion_low toast when the installed WeChat reports an API
	 * level below TIMELINE_SUPPORTED_VERSION, otherwise true.
	 */
	public boolean checkTimeLineAble() {
		boolean ret = true;
		if(api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			ret = false;
			UIUtil.showSampleToast(mContext, mContext.getString(R.string.wxversion_low), false);
		}
		return ret;
	}
	
	public void shareMessage(String message, Bitmap bitmap, boolean isTimeLine) {
		// The version check runs only for timeline shares. When it fails, the share is dropped and
		// the toast is the only sign.
		if(!isTimeLine || checkTimeLineAble()) {
			if(bitmap == null) {
				// With no bitmap and null or empty text there is nothing to send, so no request
				// goes out.
				if(message == null || message.length() == 0) {
					return;
				}
				WXTextObject textObj = new WXTextObject();   
				textObj.text = message;   
					     
				WXMediaMessage msg = new WXMediaMessage();   
				msg.mediaObject = textObj;
				msg.description = message;
						     
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;
				req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
						     
				api.sendReq(req);
			} else {
				// Image path: the full bitmap is the media object and a compressed copy of at most
				// BITMAP_MAXLENGTH bytes is the thumbnail. Here message may be null, unlike on the
				// text path.
				WXImageObject imgObj = new WXImageObject(bitmap);   
				WXMediaMessage msg = new WXMediaMessage();   
				msg.mediaObject = imgObj; 
				msg.thumbData = ImageUtil.bmpToByteArray(bitmap, BITMAP_MAXLENGTH, false);
				// 分享的文字内容放在messageExt中
				msg.messageExt = message;
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.message = msg;   
				req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;   
				api.sendReq(req);
			}
		}
	}
	
	/**
	 * url is what WeChat loads for the full image, while tmpurl is downloaded here to build the
	 * thumbnail. If either is empty, the call falls back to the text-only share, which repeats the
	 * timeline check and sends nothing when the text is empty too.
	 */
	public void shareMessage(String message, String url, String tmpurl, boolean isTimeLine) {
		if(!isTimeLine || checkTimeLineAble()) {
			if(StringUtils.isEmpty(url) || StringUtils.isEmpty(tmpurl)) {
				shareMessage(message, null, isTimeLine);
			} else {
				InputStream in = null;
				try {
					WXImageObject imgObj = new WXImageObject();
					imgObj.imageUrl = url;
				    
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					in = new URL(tmpurl).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					msg.thumbData = ImageUtil.bmpToByteArray(bmp, BITMAP_MAXLENGTH, true);
					// 分享的文字内容放在messageExt中
					msg.messageExt = message;
						     
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.message = msg;
					req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
						     
					api.sendReq(req);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on both paths, so the download stream is released even after an
					// exception.
					ResCloser.close(in);
				}
			}
		}
	}
	
	/**
	 * Callback for getInfo. When success is true, all four strings came from the two responses;
	 * when it is false, one of the stages failed.
	 */
	public interface GetWXInfoListener {
		public void receiveWXInfo(String access_token, String openid, 
				String nickname, String headimgurl, boolean success);
	}
	
	/**
	 * 处理微信登录返回的code获取用户基本信息
	 */
	public void getInfo(final String code, final GetWXInfoListener listener, final String wxapp_id, final String wxapp_secret) {
		// First stage, run as a pool task: trade the login code for a token and openid. The second
		// request is queued as its own task only after both fields were parsed.
		PoolExecutor.executeAsync(new Runnable(){
			@Override
			public void run() {
				try {
					// 获取用户的access_token
					String json = BaseManager.getInstance().getHttpSender().send(
							"https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + 
									wxapp_id + "&secret=" + wxapp_secret + "&code=" + code + 
									"&grant_type=authorization_code", "");
					JSONObject jsn = new JSONObject(json);
					// getString throws JSONException when a field is missing, for example in a
					// reply without access_token, and control then reaches the outer catch.
					final String token = jsn.getString(ACCESS_TOKEN);
					final String openid = jsn.getString(OPENID);
					PoolExecutor.executeAsync(new Runnable(){
						@Override
						public void run() {
							try {
								// 获取用户信息
								String json = BaseManager.getInstance().getHttpSender().send(
										"https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid, "");
								JSONObject jsn = new JSONObject(json);
								String nickname = jsn.getString(NICKNAME);
								String headimgurl = jsn.getString(HEADIMGURL);
								listener.receiveWXInfo(token, openid, nickname, headimgurl, true);
							} catch(Exception e) {
								e.printStackTrace();
								// A second-stage failure still passes on the token and openid
								// already obtained, with null nickname and headimgurl.
								listener.receiveWXInfo(token, openid, null, null, false);
							}
						}
					});
				} catch(Exception e) {
					e.printStackTrace();
					// A first-stage failure reports all nulls, and no second request is made.
					listener.receiveWXInfo(null, null, null, null, false);
				}
			}
		});
	}
}
