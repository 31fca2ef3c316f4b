/*
 * Second registration step. It takes the phone number, and whether an SMS code was already sent,
 * from the starting intent. The user can request a new code and enter the one received, which
 * opens RegisterSetPwdActivity with both values under request code 2. The resend label runs a
 * countdown on a pool thread and shows it through posts to the label; clicks on it are ignored
 * while the shared counter is above zero. When the password step returns RESULT_OK with logindone
 * true, this activity passes the same result back to its caller and finishes.
 */
package com.peltano.it.shennan.activity.register;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.register.RegisterManager;
import com.peltano.it.shennan.model.register.req.GetSmsCodeReq;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RegisterSecondActivity extends BaseActivity{

	/**
	 * Countdown length in seconds before a new code can be requested.
	 */
	private static final int TIME_INTERVAL = 120;
	/**
	 * Formatted with the remaining seconds for the label during the countdown.
	 */
	private static final String TIME_FORMAT = "%d秒后重新获取";
	/**
	 * Static, so every instance of this activity shares one counter. The resend click handler
	 * reads it, and enableFreshSmsCodeByTime replaces it.
	 */
	private static volatile AtomicInteger mCurrentTime;
	
	@InjectView(R.id.tv_register_refresh_sms_code)
	private TextView tv_register_refresh_sms_code;
	
	@InjectView(R.id.tv_register_submimt_code)
	private TextView tv_register_submimt_code;
	
	@InjectView(R.id.et_sms_code)
	private EditText et_sms_code;
	
	
	// 短信验证码是否发送成功(如果发送成功，则点击无需等待120s响应到倒计时
	private volatile boolean isSmsCodeSendOk;


	@Override
	protected int getActivityContentId() {
		return R.layout.register_second_step_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_register_step_second_activity);
	}
	


	@Override
	protected void onCreate() {
		super.onCreate();
		// Wires the click handlers once at creation, after super.onCreate.
		doActivityAction();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Request code 2 matches the startActivityForResult call in the submit handler.
			case 2:
				// 注册成功，直接返回登陆页面
				if(resultCode == RESULT_OK){
					// data is read only after RESULT_OK. A result without logindone, or with it
					// false, leaves this activity open.
					boolean isLoginSuccess = data.getBooleanExtra("logindone", false);
					if(isLoginSuccess){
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
	
	private void doActivityAction(){
		
		// Both extras are read through getExtras(), so the starting intent must carry an extras
		// bundle.
		final String phoneNumber = getIntent().getExtras().getString("user_phone_number");
		isSmsCodeSendOk = getIntent().getExtras().getBoolean("sms_code_is_send_ok");
		// 如果短信验证码发送成功，则直接启动倒计时，无需立即发送一次短信验证码
		if(isSmsCodeSendOk){
			enableFreshSmsCodeByTime(TIME_INTERVAL);
		}
		
		AppLog.d(TAG, "phoneNumber=%s,isSmsCodeSendOk=%s", phoneNumber, isSmsCodeSendOk);
		
		tv_register_refresh_sms_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Null means no countdown has started yet; the countdown thread sets the counter
				// to 0 when it ends.
				if(mCurrentTime == null || mCurrentTime.get() <= 0){
					// 重新获取验证码
					showLoading();
					PoolExecutor.executeAsync(new Runnable() {
						
						@Override
						public void run() {
							// The network request runs on the pool thread. Only the loading state
							// and the label updates go back to the UI thread.
							final GetSmsCodeReq req = new GetSmsCodeReq(phoneNumber);
							final BaseResp<Map<String, String>> resp = RegisterManager.getSmsValidateCode(req);
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									loadingFinish(resp, true);
									// A null response counts as a failure and is formatted with an
									// empty message.
									if(resp != null && resp.isSuccess()){
										isSmsCodeSendOk = resp.isSuccess();
										enableFreshSmsCodeByTime(TIME_INTERVAL);
									}else{
										UIUtil.showSampleToast(mContext, String.format(getString(R.string.msg_register_get_sms_error),resp != null? resp.getMessage():""), false);
									}
								}
							});
						}
					});
					
				}
			}
		});
		
		tv_register_submimt_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Editable editable = et_sms_code.getText();
				final String smsCode = editable.toString();
				// Only emptiness is checked here; the code goes to the next step as entered.
				if(StringUtils.isEmpty(smsCode)){
					UIUtil.showSampleToast(mContext, getString(R.string.msg_register_sms_input), false);
				}else{
					// The pool task only posts back to the UI thread, so the next screen opens
					// after a round trip through the pool.
					PoolExecutor.executeAsync(new Runnable() {
						
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Intent intent = new Intent(RegisterSecondActivity.this, RegisterSetPwdActivity.class);
									intent.putExtra("user_phone_number", phoneNumber);
									intent.putExtra("sms_code", smsCode);
									mContext.startActivityForResult(intent, 2);
								}
							});
						}
					});
					
				}
			}
		});
	}
	
	/**
	 * 启动计时按钮是否enable
	 * @param seconds 时间间隔
	 */
	private void enableFreshSmsCodeByTime(final int seconds){
		
		// 设置初始为不可点击的状态
		tv_register_refresh_sms_code.setEnabled(false);
		// The label shows the full count at once; the thread then updates it each second.
		tv_register_refresh_sms_code.setText(String.format(TIME_FORMAT, seconds));
		// Each call replaces the counter with a new one starting at seconds; a thread still running
		// for an earlier counter ends at its next tick.
		final AtomicInteger counter = new AtomicInteger(seconds);
		mCurrentTime = counter;
		PoolExecutor.executeAsync(new Runnable() {
			
			@Override
			public void run() {
				// Each loop step sleeps one second and decrements here; the UI thread only shows
				// the value. When the counter reads 1, the button is re-enabled and the counter set
				// to 0. Example: with 120, the labels run 120 down to 1, then the refresh text
				// appears about 120s later.
				while(true){
					try {
						Thread.sleep(1000);
						if(mCurrentTime != counter){
							break;
						}
						if(counter.get() <= 1){
							tv_register_refresh_sms_code.post(new Runnable() {
								
								@Override
								public void run() {
									tv_register_refresh_sms_code.setText(getString(R.string.msg_register_fresh_sms_code));
									tv_register_refresh_sms_code.setEnabled(true);
								}
							});
							counter.set(0);
							break;
						}else{
							final int left = counter.decrementAndGet();
							tv_register_refresh_sms_code.post(new Runnable() {
								
								@Override
								public void run() {
									tv_register_refresh_sms_code.setEnabled(false);
									tv_register_refresh_sms_code.setText(String.format(TIME_FORMAT, left));
								}
							});
						}
					} catch (InterruptedException e) {
						// An interrupt is logged and the loop goes on, so the thread runs until
						// its counter ends or is replaced.
						AppLog.printStackTrace(TAG, e);
					}
				}
			}
		});
	}


	
}
