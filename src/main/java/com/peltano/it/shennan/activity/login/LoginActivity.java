/*
 * Handles sign-in by account and password, by WeChat and by QQ, with a tab pager for the login
 * forms. Password login and both third-party flows send requests from a pool thread through
 * LoginManager and handle the reply on the UI thread. Every successful path ends in loginSuccess,
 * which stores the user in SessionMgr and closes the activity. For QQ, onQQLogin starts the SDK
 * login, onActivityResult forwards the result to qqLoginListener, and the token and openid are
 * stored. The user profile is then fetched, and thridLogin runs with the QQ openid. A WeChat
 * result arrives as a new launch whose extras onCreate reads.
 */
package com.peltano.it.shennan.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.viewpagerindicator.TabPageIndicator;
import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.login.adapter.LoginTabPageAdapter;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.tabpageindicator.UnderlinePageIndicatorEx;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.common.wxapi.WXUtil;
import com.peltano.it.shennan.db.MySharedPreferences;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.login.LoginManager;
import com.peltano.it.shennan.model.login.ThirdBindInfo;
import com.peltano.it.shennan.model.login.UUserInfo;
import com.peltano.it.shennan.model.login.req.LoginReq;
import com.peltano.it.shennan.model.login.req.ThridLoginReq;
import com.peltano.it.shennan.model.login.resp.LoginResp;
import com.peltano.it.shennan.model.login.resp.ThirdLoginNotBindResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Intent extra key; when its value equals LAUNCH_FROM_WX, onCreate treats the launch as a
	 * returned WeChat authorization.
	 */
	public static final String LAUNCH_FROM = "from";// 启动来源标识
	public static final String LAUNCH_FROM_WX = "wx";// 微信启动标识
	public static final String LAUNCH_FROM_QQ = "qq";// QQ启动标识
	
    @InjectView(R.id.pager)
    private ViewPager mPager;// 页卡内容
    @InjectView(R.id.tab_indicator)
    private TabPageIndicator mTabPageIndicator;// Tab页标头
    @InjectView(R.id.underline_indicator)
    private UnderlinePageIndicatorEx mUnderlinePageIndicator; // 下划线指示器
    private LoginTabPageAdapter mPageAdapter;//页卡适配器
    
    @Override
    protected void onCreate() {
    	super.onCreate();
    	
    	Intent intent = getIntent();
    	
        // 判断是否为微信回调
        if (StringUtils.isEquals(LAUNCH_FROM_WX, intent.getStringExtra(LAUNCH_FROM))) {
        	String nickname = intent.getStringExtra(WXUtil.NICKNAME);
        	String headimgurl = intent.getStringExtra(WXUtil.HEADIMGURL);
        	String openid = intent.getStringExtra(WXUtil.OPENID);
        	String token = intent.getStringExtra(WXUtil.ACCESS_TOKEN);
        	
        	if (StringUtils.isEmpty(token)) {
        		UIUtil.showSampleToast(mContext, String.format(getString(R.string.msg_login_error), ""), false);
        	} else {
				thridLogin(openid, ThridLoginReq.BINDFROM_WX, nickname, headimgurl);
			}
        }
    }

    @Override
    protected int getActivityContentId() {
        return R.layout.login_activity;
    }
    
    @Override
    protected String getActivityTitle() {
        return "";
    }
    
    @Override
    protected void initViews() {
        super.initViews();
    	
        // The adapter must be on the pager before the indicators bind, because
        // TabPageIndicator.setViewPager needs an adapter to build its tabs.
        mPageAdapter = new LoginTabPageAdapter(this);
        mPager.setAdapter(mPageAdapter);

        // Bind the title indicator to the adapter
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        // The tab indicator registers itself as the pager's page listener and forwards page
        // changes here, which keeps the underline in step with the tabs.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
    }
    
    /**
     * The callback may arrive off the UI thread, so the reply is handled inside runOnUiThread. A
     * null response still ends the loading state and shows the error with an empty message.
     */
    private Callback<LoginResp> loginCallback = new Callback<LoginResp>() {

        @Override
        public void doInCallback(final LoginResp response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingFinish(response, true);
                    if (response != null && response.isSuccess()) {
                        loginSuccess(response.getData());
                    } else
                        UIUtil.showSampleToast(mContext, String.format(getString(R.string.msg_login_error),
                        		response != null ? response.getMessage() : ""),
                                false);
                }
            });
        }
    };

    /**
     * Both password and third-party success end here: the user is stored in the session before the
     * activity closes.
     */
    private void loginSuccess(UUserInfo data) {
        SessionMgr.setUserInfo(data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mTencent is created only in onQQLogin, so results reach the QQ SDK only after a QQ login
        // was started; the SDK then calls qqLoginListener.
        if (mTencent != null) {
        	Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
        
    	// For request code 2, a RESULT_OK reply carrying logindone=true is passed on to this
    	// activity's caller with the same extra, and the activity closes.
    	switch (requestCode) {
		case 2:
			// 返回页面已完成登录时，关闭本页面并回传结果
			if (resultCode == RESULT_OK) {
				boolean register_success = data.getBooleanExtra("logindone", false);
				if (register_success) {
					Intent intent = new Intent();
					intent.putExtra("logindone", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;

		default:
			break;
		}
    }

    public void onShowPassword(View view) {
        mPageAdapter.getLogin().changePasswordMode();
    }
    
    public void onLogin(View view) {
    	final String login_account = mPageAdapter.getLogin().getAccount();
    	final String login_password = mPageAdapter.getLogin().getPassword();
		// The account is checked before the password. The pair is saved to preferences before the
		// request is sent, so it stays saved even if the server rejects it.
		if (StringUtils.isEmpty(login_account)) {
			UIUtil.showSampleToast(mContext, getString(R.string.msg_login_account_input), false);
			return;
		} else if (StringUtils.isEmpty(login_password)) {
			UIUtil.showSampleToast(mContext, getString(R.string.msg_login_password_input), false);
			return;
		} else {
			MySharedPreferences.saveAccount(this,login_account, login_password);
		}
		
		showLoading();
		// The network call runs on the pool thread; loginCallback brings the result back to the UI
		// thread.
		PoolExecutor.executeAsync(new Runnable() {
            @Override
            public void run() {
            	LoginReq req = new LoginReq(login_account, login_password);
                LoginManager.doLogin(req, loginCallback);
            }
		});
    }
    
    public void onWeiXinLogin(View view) {
    	// The activity closes right away; the authorization outcome is handled when it is launched
    	// again with the wx "from" extra.
    	WXUtil.getInstance().sendAuth();
        finish();
    }
    
    /*
     * =================================== 第三方登录begin===================================
     */
    private static Tencent mTencent;
    
	/**
	 * The redirect URL is opened in a viewer with the nickname and openid URL-encoded as query
	 * parameters, for example the nickname "a b" becomes "a%20b". An empty URL does nothing.
	 */
	private void reBind(String redirect_url, String nickname, String openid) {
		if (!StringUtils.isEmpty(redirect_url)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(redirect_url+"?function=MemberThirdLogin&nickname="+ Uri.encode(nickname) + "&openid=" + Uri.encode(openid));
			intent.setData(content_url);
			startActivity(intent);
		}
	}
    /**
     * 第三方登录
     */
    private void thridLogin(final String openid, final String bindfrom, final String nickname, final String imgurl) {
    	
    	// The loading state is shown here on the UI thread; the request runs on a pool thread and
    	// its reply is posted back to the UI thread.
    	showLoading();
		PoolExecutor.executeAsync(new Runnable() {
            
			@Override
			public void run() {
				final ThridLoginReq req = new ThridLoginReq(openid, bindfrom, nickname);
				
				LoginManager.doThirdLogin(req, new Callback<BaseResp>() {
					@Override
					public void doInCallback(final BaseResp t) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadingFinish(t, true);
								
								// A successful reply is acted on only when it is a LoginResp. When
								// the third-party avatar URL is non-empty, it and the nickname
								// replace the server's values.
								if (t!= null && t.isSuccess()) {
										if(t instanceof LoginResp)
										{
											UUserInfo userInfo = ((LoginResp) t).getData();
											if (StringUtils.isNotEmpty(imgurl)) {
												userInfo.setPhoto(imgurl);
												userInfo.setNickName(nickname);
											}
											loginSuccess(userInfo);
										}
								}
								
								// This check runs after the success branch, apart from it: a
								// not-bound reply opens the rebind page, and the error toast
								// appears only for a null or unsuccessful reply that is not that
								// case.
								if (t!= null && t.isMoreAppendixActionRequired() && t instanceof ThirdLoginNotBindResp) {
									ThirdLoginNotBindResp rep = (ThirdLoginNotBindResp)t;
									ThirdBindInfo bindinfo = rep.getData();
									reBind(bindinfo.redirect_url,nickname,openid);
								} else if (t == null || !t.isSuccess()) {
									UIUtil.showSampleToast(mContext, String.format(getString(R.string.msg_login_error),t != null ? t.getMessage() : ""),false);
								}
							}
						});
					}
				});
			}
		});
	}

    
    /**
     * QQ登录监听类
     */
	private IUiListener qqLoginListener = new IUiListener() {

		@Override
		public void onCancel() {
		}

		@Override
		public void onError(UiError error) {
		}

		@Override
		public void onComplete(Object response) {
			if (null == response) {
				return;
			}
			JSONObject login_res = (JSONObject) response;
			// An empty JSON reply ends the flow quietly, with no token stored and no profile
			// request.
			if (null == login_res || login_res.length() == 0) {
				return;
			}
			
			initOpenidAndToken(login_res);
			reqQQUserInfo();
		}
	};
	
	/**
	 * 初始化 token 和 openid
	 * 
	 * @param jsonObject
	 */
	private void initOpenidAndToken(JSONObject jsonObject) {
		try {
			// getString throws when a key is missing; the catch ignores it, so mTencent keeps its
			// previous token. The token is set only when all three values are non-empty.
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	

	/**
	 * 请求QQ的用户信息
	 */
	private void reqQQUserInfo() {
		// The profile is requested only with a valid session, which initOpenidAndToken sets up;
		// otherwise the QQ flow stops quietly.
		if (null != mTencent && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					if (null == response) {
						return;
					}
					final JSONObject info_res = (JSONObject) response;
					if (null == info_res || info_res.length() == 0) {
						return;
					}
					// The flow continues only when a nickname is present. The avatar prefers
					// figureurl_qq_1, then figureurl_qq_2, else it stays empty.
					if (info_res.has("nickname")) {
						// The work is posted to the UI thread because thridLogin shows the loading
						// state.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									String imgurl = "";
									if (info_res.has("figureurl_qq_1")) {
										imgurl = info_res.getString("figureurl_qq_1");
									} else if (info_res.has("figureurl_qq_2")) {
										imgurl = info_res.getString("figureurl_qq_2");
									}
									thridLogin(mTencent.getOpenId(), ThridLoginReq.BINDFROM_QQ,
											info_res.getString("nickname"),
											imgurl);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}

				@Override
				public void onCancel() {
				}
			};
			UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}
	
	/**
	 * QQ注销
	 * @param context
	 */
	public static void QQLogout(Context context) {
		// Static, so other screens can call it with their own context; it does nothing if no QQ
		// session was ever set up.
		if (null != mTencent && mTencent.isSessionValid()) {
			mTencent.logout(context);
		}
	}

    public void onQQLogin(View view) {
		// The shared static instance is created once per process. Logging out an existing session
		// forces a fresh authorization, so a new token reaches qqLoginListener.
		if (mTencent == null) {
			mTencent = Tencent.createInstance("222222", getApplicationContext());
		}
		if (mTencent.isSessionValid()) {
			mTencent.logout(getApplicationContext());
		}
        mTencent.login(this, "all", qqLoginListener);
    }
    
    /*
     * =================================== 第三方登录end===================================
     */
}
