/*
 * Static login, logout and third-party login calls that send each request through
 * BaseManager.request to a fixed endpoint and keep the shared HttpHeadMgr login token in step with
 * the reply. Successful logins store the token from the reply's data, and a logout reply with data
 * clears it. Third-party login parses the reply itself, choosing a logged-in or a not-yet-bound
 * response by its code field.
 */
package com.peltano.it.shennan.model.login;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.protocol.HttpHeadMgr;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.login.req.LoginReq;
import com.peltano.it.shennan.model.login.req.LogoutReq;
import com.peltano.it.shennan.model.login.req.ThridLoginReq;
import com.peltano.it.shennan.model.login.resp.LoginResp;
import com.peltano.it.shennan.model.login.resp.LogoutResp;
import com.peltano.it.shennan.model.login.resp.ThirdLoginNotBindResp;

import org.json.JSONObject;

public class LoginManager extends BaseManager{
	private static final String TAG = "LoginManager";
	
	// 显式构造函数声明为私有的,因而不能被实例化 
	private LoginManager(){
		AppLog.d(TAG, "LoginManager initializing...");
	}

	public static LogoutResp doLogout(LogoutReq logoutReq, Callback<LogoutResp> callback){
		LogoutResp logoutResp = request(logoutReq, callback, "https://api.shop.example/Api/LogOut", LogoutResp.class);
		// The token is cleared whenever the response carries data; a null response leaves it
		// untouched.
		if(logoutResp!=null && logoutResp.getData()!=null){
			// 清空本地Ltoken
			HttpHeadMgr.getHeadMgr().setLToken("");
		}
		return logoutResp;
	}
	
	public static LoginResp doLogin(LoginReq loginReq, Callback<LoginResp> callback) {
		LoginResp loginResponse = request(loginReq, callback, "https://api.shop.example/Api/Login", LoginResp.class);

		// These three checks guard the getLToken read; a failed login keeps the token stored
		// earlier.
		if(loginResponse!=null && loginResponse.getData()!=null && loginResponse.isSuccess()){
			HttpHeadMgr.getHeadMgr().setLToken(loginResponse.getData().getLToken());
		}
		
		return loginResponse;
	}

	public static BaseResp doThirdLogin(ThridLoginReq loginReq,
			Callback<BaseResp> callback) {
		
		// A custom ReponseInvoke parses the reply because the response type depends on the code
		// field.
		BaseResp thirdResponse = request(loginReq, callback, "https://api.shop.example/Api/MemberThirdLogin", new ReponseInvoke() {
			@Override
			public BaseResp invoke(String jsonstr) throws Exception  {
				JSONObject jsnobj = new JSONObject(jsonstr);
				// code为-10表示第三方账号尚未绑定
				if(!jsnobj.has("code")
						|| !StringUtils.isEquals(BaseResp.CODE_MOREAPPENDIXACTIONREQUIRED, jsnobj.getString("code"))){
					return new LoginResp().fromJson(jsonstr);
				}
				return new ThirdLoginNotBindResp().fromJson(jsonstr);
			}
		});
		
		// The instanceof test is needed because a not-bound reply carries ThirdBindInfo data,
		// which holds no token and cannot be cast to LoginResp.
		if(thirdResponse!=null 
				&& thirdResponse.getData()!=null 
				&& thirdResponse.isSuccess()
				&& thirdResponse instanceof LoginResp ){
			LoginResp loginResp = (LoginResp) thirdResponse;
			HttpHeadMgr.getHeadMgr().setLToken(loginResp.getData().getLToken());
		}
		return thirdResponse;
	}

}
