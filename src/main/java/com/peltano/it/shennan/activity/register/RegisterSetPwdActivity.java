/*
 * Collects a password and its confirmation, registers the phone number and SMS code passed in as
 * intent extras, then logs in with the same credentials. The click listener checks the input and
 * runs the registration on the thread pool. registerCallback moves back to the UI thread, saves
 * the account and starts an async login. loginCallback stores the user in SessionMgr and finishes
 * with RESULT_OK. The phoneNumber and password fields carry the credentials from the click handler
 * into both callbacks, so they are set before registration starts.
 */
package com.peltano.it.shennan.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.session.SessionMgr;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.MySharedPreferences;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.login.LoginManager;
import com.peltano.it.shennan.model.login.req.LoginReq;
import com.peltano.it.shennan.model.login.resp.LoginResp;
import com.peltano.it.shennan.model.register.RegisterManager;
import com.peltano.it.shennan.model.register.req.RegisterReq;
import com.peltano.it.shennan.model.register.resp.RegisterResp;

public class RegisterSetPwdActivity extends BaseActivity {

    @InjectView(R.id.tv_register_complete) 
    private TextView tv_register_complete;
    
    @InjectView(R.id.et_login_psw)
    private EditText et_login_psw;
    
    @InjectView(R.id.et_login_confirm_psw)
    private EditText et_login_confirm_psw;
    
    private String password;
    
    private String phoneNumber;

    @Override
    protected int getActivityContentId() {
        return R.layout.register_setpwd_step_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_register_step_set_password_activity);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        doActivityAction();
    }

    private void doActivityAction() {
        tv_register_complete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final String login_psw = et_login_psw.getText().toString();
                String confirm_psw = et_login_confirm_psw.getText().toString();
                // The phone number and SMS code are read from the launching intent on every click,
                // just before the request is built.
                phoneNumber = getIntent().getExtras().getString("user_phone_number");
                final String smsCode = getIntent().getExtras().getString("sms_code");
                // The empty check runs first so an empty pair gets the input prompt; two empty
                // strings would otherwise pass the equality test below.
                if(StringUtils.isEmpty(login_psw) || StringUtils.isEmpty(confirm_psw)){
                    UIUtil.showSampleToast(mContext, getString(R.string.msg_register_password_input), false);
                } else if(!StringUtils.isEquals(login_psw, confirm_psw)) {
                    UIUtil.showSampleToast(mContext, getString(R.string.msg_register_password_notmatch), false);
                } else {
                    // Kept in a field because registerCallback reuses it for saveAccount and the
                    // follow-up LoginReq.
                    password = login_psw;
                    // This loading state is closed by loadingFinish at the start of
                    // registerCallback's UI runnable.
                    showLoading();
                    PoolExecutor.executeAsync(new Runnable() {
                        
                        @Override
                        public void run() {
                            RegisterReq req = new RegisterReq(phoneNumber, password, smsCode);
                            RegisterResp resp = RegisterManager.doRegister(req);
                            // Called on the pool thread; the callback itself posts to the UI
                            // thread before touching views.
                            registerCallback.doInCallback(resp);
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Receives the result of LoginManager.doLogin and switches to the UI thread with runOnUiThread
     * before updating views or finishing.
     */
    private Callback<LoginResp> loginCallback = new Callback<LoginResp>() {
        
        @Override
        public void doInCallback(final LoginResp resp) {
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Closes the second loading state, which registerCallback opened before
                    // starting the login.
                    loadingFinish(resp, true);
                    if (resp != null && resp.isSuccess()) {
                        SessionMgr.setUserInfo((UserInfo) resp.getData());
                        Intent intent = new Intent(); 
                        // The "logindone" extra with RESULT_OK tells the caller that the account
                        // is registered and already logged in.
                        intent.putExtra("logindone", true); 
                        setResult(Activity.RESULT_OK, intent); 
                        finish(); 
                    } else {
                        // A null response is formatted into the error message as an empty string.
                        UIUtil.showSampleToast(mContext, String.format(getString(R.string.msg_login_error), resp != null ? resp.getMessage() : ""), false);
                    }
                }
            });
        }
    };
    
    private Callback<RegisterResp> registerCallback = new Callback<RegisterResp>() {

        @Override
        public void doInCallback(final RegisterResp resp) {
            runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Ends the loading started in the click handler, before either branch runs.
                    loadingFinish(resp, true);
                    if (resp != null && resp.isSuccess()) {
                        UIUtil.showSampleToast(mContext, getString(R.string.msg_register_success), false);
                        showLoading();
                        // The credentials are saved before the login request, so they stay stored
                        // even if the login then fails.
                        MySharedPreferences.saveAccount(RegisterSetPwdActivity.this, phoneNumber, password);
                        PoolExecutor.executeAsync(new Runnable() {
                            
                            @Override
                            public void run() {
                                LoginReq req = new LoginReq(phoneNumber, password);
                                // Runs on another pool thread; its result is delivered to
                                // loginCallback.
                                LoginManager.doLogin(req, loginCallback);
                            }
                        });
                    } else {
                        // The server's message is preferred; the generic error string is used when
                        // the response is null or its message is empty.
                        if (resp != null && StringUtils.isNotEmpty(resp.getMessage())) {
                            UIUtil.showSampleToast(mContext, resp.getMessage(), false);
                        } else {
                            UIUtil.showSampleToast(mContext, getString(R.string.msg_register_error), false);
                        }
                    }
                }
            });
        }
    };
    
}
