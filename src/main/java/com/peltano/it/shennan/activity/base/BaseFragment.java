/*
 * Fragment counterpart of the activity's loading and error handling, with its own show_tick
 * counter, a ProgressDialog created on first use and an optional inline progressView. Subclasses
 * call initView with their inflated root to find the no-network view and the inline container.
 * Calls that need the host activity check that it is attached and not finishing, and they print a
 * stack trace instead of throwing when it is not. onDetach resets the counter, drops the dialog
 * and clears the child fragment manager through reflection.
 */
package com.peltano.it.shennan.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.base.BaseResp;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {
	protected String TAG = getClass().getSimpleName();

	private ProgressDialog pDialog;

	protected View netWorkNoView;

	private int show_tick;

	private View progressView;

	/**
	 * Posts through the host activity; when it is detached or finishing, the action is dropped and
	 * a stack trace is printed.
	 */
	public void runOnUiThread(Runnable action) {
		FragmentActivity parentActivity = getActivity();
		if (parentActivity != null && !parentActivity.isFinishing()) {
			parentActivity.runOnUiThread(action);
		} else {
			new IllegalStateException("runOnUiThread WHILE activity state error !" + parentActivity).printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		fixInnerCrash();
		// Resetting the count and dropping the dialog means a later attach starts fresh and builds
		// a new dialog on the new activity.
		show_tick = 0;
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * 通过反射将Fragment的mChildFragmentManager置空，
	 * 避免Fragment分离后FragmentManagerImpl抛出IllegalStateException
	 */
	private void fixInnerCrash() {
		try {
			Field childFm = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFm.setAccessible(true);
			childFm.set(this, null);

		} catch (Exception e) {
			// A missing field or an access failure is printed and ignored, so detaching always
			// goes ahead.
			e.printStackTrace();
		}
	}

	protected void checkNetResult(BaseResp result) {
		if (result != null && (!result.isNetWorkBreakDown())) {
			final Context mContext = getActivity();
			// Unlike the activity version, the login dialog appears only while the fragment is
			// attached, and every failed result is toasted with no appendix-action check.
			if (result.isNeedLogin() && mContext != null) {
				int msg = R.string.ltoken_err;
				if (BaseResp.CODE_FAILED_LOGINEXPIRED.equals(result.getCode())) {
					msg = R.string.login_expired;
				} else if (BaseResp.CODE_FAILED_NOTLOGIN.equals(result.getCode())) {
					msg = R.string.notlogin;
				} else {
					msg = R.string.ltoken_err;
				}
				UIUtil.showDialog(mContext, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							Intent intent = new Intent(mContext, App.getInstance().getLoginActivity());
							mContext.startActivity(intent);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							break;
						}
					}
				}, 0, R.string.ensure, R.string.cancel, msg);
			} else if (!result.isSuccess() && (getActivity() != null)) {
				UIUtil.showSampleToast(getActivity(), "code:" + result.getCode() + ", msg:" + result.getMessage(), true);
			}
		}
	}

	/**
	 * 有界面(界面变灰/ProgressDialog/转轮...)的网络操作调用第一步
	 */
	public void showLoading(boolean isTransparent) {
		showProcessDialog(isTransparent);
	}

	/** 针对已有网络异常布局页面 */
	public void loadingFinish(BaseResp result, boolean uncheckRes) {
		// Dismissing and checking happen before the netWorkNoView guard, so they take effect even
		// when there is no error view.
		dismissProcessDialog();
		checkNetResult(result);
		if (netWorkNoView == null) {
			new IllegalStateException("runOnUiThread WHILE netWorkNoView state error !" + netWorkNoView)
					.printStackTrace();
			return;
		} else {
			if (result != null && !result.isNetWorkBreakDown()) {
				netWorkNoView.setVisibility(View.GONE);
			} else {// 网络异常情况
				// uncheckRes true means toast only, and only while attached; false shows the error
				// page.
				if(uncheckRes){
					if(getActivity() != null)
						UIUtil.showSampleToast(getActivity(), getString(R.string.no_had_network),false);
				}else{//显示错误页面
					netWorkNoView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	protected void showProcessDialog(boolean isTransparent) {
		// show a dialog UI for any request... override it if you need
		FragmentActivity mContext = getActivity();
		// Returns without counting when there is no live host, so no dialog is tied to a finishing
		// activity.
		if (mContext == null || mContext.isFinishing()) {
			new IllegalStateException("runOnUiThread WHILE activity state error !" + mContext).printStackTrace();
			return;
		}
		// Before initView, progressView is null, so every request falls back to the dialog.
		if (isTransparent || progressView == null) {
			if (pDialog == null) {
				pDialog = new ProgressDialog(mContext) {
					@Override
					protected void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
						setContentView(R.layout.progress_loading);
						View layout = findViewById(R.id.loading_progress_layout);
						if (layout != null) {
							layout.setVisibility(View.VISIBLE);
						}
					}
				};
				pDialog.setIndeterminate(true);
				pDialog.setCancelable(false);
				show_tick = 0;
			}
			if (pDialog != null) {
				pDialog.show();
				show_tick++;
			}
		} else {
			progressView.setVisibility(View.VISIBLE);
			show_tick++;
		}
	}

	protected void showProcessDialog() {
		showProcessDialog(true);
	}

	protected void dismissProcessDialog() {
		// 每次showProcessDialog都保存一个tick，只有等tick为0的时候才会去关闭ProcessDialog。
		// 这是有利于在现在多线程并发访问实现异步操作较浅层封装情况下能良好工作，减少控制流程的复杂度；
		// 特别对于界面操作有屏蔽重入的需求时，不必再每次地去额外控制开始和结束的时机。
		show_tick--;
		// The count is clamped at 0, as in the activity: surplus dismisses cannot make it
		// negative.
		if (show_tick <= 0) {
			show_tick = 0;
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must be called with the fragment's inflated root; until then netWorkNoView is null and
	 * loadingFinish returns early. The refresh button must be present, and the inline container
	 * starts hidden.
	 */
	protected void initView(View container) {
		netWorkNoView = container.findViewById(R.id.network_no_view);
		if (netWorkNoView != null) {
			Button refresh_view_btn = (Button) netWorkNoView.findViewById(R.id.refresh_view_btn);
			refresh_view_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onNoNetWorkRefreshClick();
				}
			});
		}

		progressView = container.findViewById(R.id.loading_progress_container);
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
	}

	/** 网络不可用 点击刷新按钮 */
	protected void onNoNetWorkRefreshClick() {

	}

}
