/*
 * Register page fragment that asks for an SMS code for the mobile number typed in. A tap on the
 * get-code text checks the number, shows loading and calls RegisterManager on a pool thread; the
 * reply is handled back on the UI thread. On success it opens RegisterSecondActivity with the
 * number and a sent flag; on failure, or when the number is rejected, it shows a toast.
 */
package com.peltano.it.shennan.activity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseFragment;
import com.peltano.it.shennan.activity.register.RegisterSecondActivity;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.register.RegisterManager;
import com.peltano.it.shennan.model.register.req.GetSmsCodeReq;

import java.util.Map;

/**
 * 注册片段
 * 
 *
 */
public class RegisterFragment extends BaseFragment {
	private TextView tv_get_smscode;
	private EditText et_register_mobile;
	
	/**
	 * matches() must cover the whole input, so exactly eleven digits pass: "12345678901" passes,
	 * while ten digits or a leading "+" fail.
	 */
	private static final String PHONE_NUMBER_REGEX = "\\d{11}";
    
	private void doActivityAction() {
		tv_get_smscode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				{
					Editable editable = et_register_mobile.getEditableText();
					final String phone_number = editable.toString();
					// The empty check comes first, so an empty field goes to the input toast
					// without running the regex.
					if(!StringUtils.isEmpty(phone_number) 
							&& phone_number.matches(PHONE_NUMBER_REGEX)) {
				    	// Loading is shown here on the UI thread and ended by loadingFinish once
				    	// the reply comes back, whether it succeeded or not.
				    	showLoading(true);
				        PoolExecutor.executeAsync(new Runnable() {
				            public void run() {
								GetSmsCodeReq req = new GetSmsCodeReq(phone_number);
								// The network request runs on the pool thread; resp may be null,
								// which the UI code below checks for.
								final BaseResp<Map<String,String>> resp = RegisterManager.getSmsValidateCode(req);
								
								// View updates, toasts and starting activities need the UI thread,
								// so the result is posted there.
								RegisterFragment.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										loadingFinish(resp, true);
										if(null != resp && resp.isSuccess()) {
											Intent intent = new Intent(getActivity(), RegisterSecondActivity.class);
											intent.putExtra("user_phone_number", phone_number);
											intent.putExtra("sms_code_is_send_ok", true);
											// The request goes through the host activity with
											// request code 2, so the result is delivered to that
											// activity's onActivityResult rather than to this
											// fragment's.
											getActivity().startActivityForResult(intent, 2);
										} else {
											// A null reply fills the error format with an empty
											// message.
											UIUtil.showSampleToast(getActivity(), 
													String.format(getString(R.string.msg_register_get_sms_error), 
															null != resp ? resp.getMessage() : ""), false);
										}
									}
								});
				            }
				        });
				        
					} else {
						UIUtil.showSampleToast(getActivity(), 
								getString(R.string.msg_register_phone_number_input), false);
					}
				}
			}
		});
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_register_page, null);
		tv_get_smscode = (TextView) view.findViewById(R.id.tv_get_smscode);
		et_register_mobile = (EditText) view.findViewById(R.id.et_register_mobile);
		// Listeners are attached only after both views are found, because the click handler reads
		// et_register_mobile.
		doActivityAction();
		return view;
	}
}
