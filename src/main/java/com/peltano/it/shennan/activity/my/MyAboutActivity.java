/*
 * About screen with a fixed layout and title: the update action only shows a toast with the label
 * text, and the help action opens MyHelpActivity with no extras.
 */
package com.peltano.it.shennan.activity.my;

import android.view.View;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.ui.UIUtil;

/**
 * 关于森南
 * 
 *
 */
public class MyAboutActivity extends BaseActivity {

	@Override
	protected int getActivityContentId() {
		return R.layout.my_settings_aboutus_activity;
	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_my_setting_about);
	}
	@Override
	protected void onCreate() {
		super.onCreate();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();
	}

	/**
	 * 检查更新
	 * @param view
	 */
	public void onUpdate(View view){
		UIUtil.showSampleToast(this,"检查更新",false);
	}

	/**
	 * 跳转到帮助页面
	 * @param view
	 */
	public void onHelp(View view){
		// The null intent means MyHelpActivity starts with no extras.
		launchActivity(mContext,null,MyHelpActivity.class);
	}
}
