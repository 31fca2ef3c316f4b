/*
 * Login page fragment that inflates its layout, fills the account field with the saved account and
 * starts with the password masked. getAccount and getPassword read the current field text and
 * return an empty string while the views do not exist yet, which is the case before onCreateView.
 * changePasswordMode flips between masked and visible password through setPswMode, which also sets
 * the label text.
 */
package com.peltano.it.shennan.activity.login.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseFragment;
import com.peltano.it.shennan.db.MySharedPreferences;

/**
 * 登陆片段
 * 
 *
 */
public class LoginFragment extends BaseFragment {
	private EditText et_login_account;
	private EditText et_login_password;
	private TextView tv_show_password;
	private TextView tv_find_password;
	/**
	 * Only changed inside setPswMode, and only once the views exist, so it stays false until
	 * onCreateView has run.
	 */
	private boolean ispasswordmode;
	
	public void changePasswordMode() {
		// Before onCreateView this does nothing, because setPswMode returns early and the flag is
		// left as it was.
		setPswMode(!ispasswordmode);
	}
	
	public String getAccount() {
		return et_login_account == null ? "" : et_login_account.getEditableText().toString();
	}
	
	public String getPassword() {
		return et_login_password == null ? "" : et_login_password.getEditableText().toString();
	}
	
	/**
	 * Returns without changing anything if the password field or its label is not bound yet. In
	 * masked mode the label offers the show text; in visible mode it offers the hide text.
	 */
	private void setPswMode(boolean ispswmode) {
		if(et_login_password == null || tv_show_password == null)
			return;
		ispasswordmode = ispswmode;
		if(ispasswordmode) {
			et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			tv_show_password.setText(getActivity().getResources().getText(R.string.show_password));
		} else {
			et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			tv_show_password.setText(getActivity().getResources().getText(R.string.hide_password));
		}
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
		View view = inflater.inflate(R.layout.login_login_page, null);
		et_login_account = (EditText) view.findViewById(R.id.et_login_account);
		et_login_password = (EditText) view.findViewById(R.id.et_login_password);
		tv_show_password = (TextView) view.findViewById(R.id.tv_show_password);
		tv_find_password = (TextView) view.findViewById(R.id.tv_find_password);
		// Draws the find-password text underlined.
		tv_find_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// The account saved at the last login is filled in again.
		et_login_account.setText(MySharedPreferences.readAccount(getActivity()));
		// The password starts masked each time the view is created, so a later toggle always
		// begins from the masked state.
		setPswMode(true);
		return view;
	}
}
