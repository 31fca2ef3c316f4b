/*
 * Base screen class: the final onCreate requests a window with no title, creates the inflater,
 * runs the prepareForCreate hook and then the no-argument onCreate, which inflates the layout,
 * sets up the action bar from overridable hooks, wires the no-network view and ends with
 * initViews. Network work is bracketed by showLoading or showProcessDialog and then loadingFinish
 * or dismissProcessDialog. The counter show_tick keeps the progress UI up until each show has been
 * matched by a dismiss. loadingFinish passes the response to checkNetResult, which asks the user
 * to log in or toasts the error, and then toggles netWorkNoView.
 */
package com.peltano.it.shennan.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.InjectUtil;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseResp;

public class BaseActivity extends FragmentActivity {

	/**
	 * Log tag taken from the runtime subclass's simple name; onLowMemory uses it.
	 */
	protected String TAG = this.getClass().getSimpleName();

	protected LayoutInflater mInflater;

	protected LinearLayout rootContainer;

	/**
	 * The activity itself, used as the context for the progress dialog, the login dialog and
	 * launching the login screen.
	 */
	protected Activity mContext = this;

	protected ProgressDialog pDialog;

	/**
	 * Number of show calls not yet matched by a dismiss; for example two shows and one dismiss
	 * leave 1, so the progress UI stays visible.
	 */
	protected int show_tick;

	/**
	 * Set in onCreate from R.id.network_no_view; null when the layout has no such view, and every
	 * use checks for that.
	 */
	protected View netWorkNoView;

	/**
	 * Inline loading container found in initViews; only used when showProcessDialog is called with
	 * isTransparent false.
	 */
	private View progressView;

	/**
	 * Builds a new explicit intent for cls and copies only the extras of the given intent, so its
	 * action, data and flags are not carried over.
	 */
	public static void launchActivity(Context context, Intent intent, Class<? extends Activity> cls) {
		Intent launch = new Intent(context, cls);
		if (intent != null) {
			launch.putExtras(intent);
		}
		context.startActivity(launch);
	}

	/**
	 * Finishing right after starting drops this screen from the back stack; finish also runs
	 * prepareForFinish.
	 */
	protected void startActivityAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}

	/**
	 * A null result or a network breakdown is ignored here; loadingFinish handles those. Login
	 * codes CODE_FAILED_LOGINEXPIRED and CODE_FAILED_NOTLOGIN get their own messages and any other
	 * login failure gets ltoken_err. A failed result that requires a further appendix action shows
	 * no toast.
	 */
	protected void checkNetResult(BaseResp result) {
		if (result != null && (!result.isNetWorkBreakDown())) {
			if (result.isNeedLogin()) {
				int msg = R.string.ltoken_err;
				if (BaseResp.CODE_FAILED_LOGINEXPIRED.equals(result.getCode())) {
					msg = R.string.login_expired;
				} else if (BaseResp.CODE_FAILED_NOTLOGIN.equals(result.getCode())) {
					msg = R.string.notlogin;
				} else {
					msg = R.string.ltoken_err;
				}
				// The positive button opens the login activity that App supplies; the negative
				// button only closes the dialog.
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
			} else if (!result.isSuccess() && (!result.isMoreAppendixActionRequired())) {
				// Shows the raw server code and message, for example "code:X, msg:Y".
				UIUtil.showSampleToast(mContext, "code:" + result.getCode() + ", msg:" + result.getMessage(), true);
			}
		}
	}

	/**
	 * requestWindowFeature must run before any content is set, so it comes first. The method is
	 * final; subclasses hook in through prepareForCreate, which runs before any view exists, and
	 * the no-argument onCreate, which builds the UI.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mInflater = LayoutInflater.from(this);

		prepareForCreate(savedInstanceState);

		onCreate();

	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * rectangle. For example, with the field at top 100 and height 50, a touch at y 200 is past
	 * the bottom (150), so the result is true. A touch exactly on an edge also counts as outside,
	 * because the comparisons are strict.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks whether to hide the keyboard. Other actions go to the window
		// first and then to onTouchEvent, the same order Activity itself uses.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				UIUtil.hideKeyboard(this);
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/** 布局文件中控件的初始化和注入，子类可重写 */
	protected void initViews() {
		progressView = findViewById(R.id.loading_progress_container);
		InjectUtil.injectViews(this, this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		if (layoutResID == 0) {
			super.setContentView(layoutResID);
		} else {
			// Inflating against a throwaway FrameLayout lets the root's layout_ attributes resolve
			// without attaching it; the View overload then installs it. A zero id goes straight to
			// super.
			View view = mInflater.inflate(layoutResID, new FrameLayout(this), false);
			setContentView(view);
		}
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
	}

	/**
	 * 有界面(界面变灰/ProgressDialog/转轮...)的网络操作调用第一步
	 */
	public void showLoading() {
		showProcessDialog();
	}

	/**
	 * 有界面(界面变灰/ProgressDialog/转轮...)的网络操作调用最后一步(请在主线程中调用)
	 * 
	 * @param result
	 *            网络操作的结果
	 * @param uncheckRes
	 *            网络操作的结果有错误时，是否在UI上加以提示
	 */
	public void loadingFinish(BaseResp result, boolean uncheckRes) {
		// Dismisses first, so the counter drops even when the result is an error. A null result
		// counts as a network breakdown.
		dismissProcessDialog();
		checkNetResult(result);
		if (result != null && (!result.isNetWorkBreakDown())) {
			if(netWorkNoView != null){
				netWorkNoView.setVisibility(View.GONE);
			}	
		} else {
			// On a breakdown, the error page is shown when uncheckRes is false and the view
			// exists; otherwise a toast goes through the application context.
			if(!uncheckRes && netWorkNoView != null){
				netWorkNoView.setVisibility(View.VISIBLE);
			} else {
				UIUtil.showSampleToast(App.getInstance().getApplicationContext(), getString(R.string.no_had_network),false);
			}
		}

	}

	protected void showProcessDialog(boolean isTransparent) {
		// show a dialog UI for any request... override it if you need
		if (isTransparent || progressView == null) {
			if (pDialog == null) {
				// An anonymous subclass replaces the dialog's default content with
				// R.layout.progress_loading and makes its inner layout visible.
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
		// Clamping keeps extra dismisses from driving the count below zero. For example, show then
		// dismiss twice goes 1, 0, -1, which is clamped back to 0. Both the dialog and the inline
		// view are hidden, whichever was shown.
		if (show_tick <= 0) {
			show_tick = 0;
			if (pDialog != null) {
				pDialog.dismiss();
			}
			if(progressView != null){
				progressView.setVisibility(View.GONE);
			}
		}
	}

	protected void onCreate() {
		// Returning 0 from getActivityContentId skips setting the content; R.id.base_content, if
		// present, is kept as rootContainer and must be a LinearLayout.
		if (getActivityContentId() != 0) {
			setContentView(getActivityContentId());
			View root = findViewById(R.id.base_content);
			if (root != null) {
				rootContainer = (LinearLayout) root;
			}
		}
		ActionBarUtil.enableNavBack(this);
		ActionBarUtil.setTitleText(this, getActivityTitle());

		TextView rightText = ActionBarUtil.getRightText(this);
		if (rightText != null) {
			// Visibility comes from isRightTextVisible alone; text and a click listener are set
			// only when getRightText is non-empty.
			rightText.setVisibility(isRightTextVisible() ? View.VISIBLE : View.GONE);
			String showText = getRightText();
			if (StringUtils.isNotEmpty(showText)) {
				rightText.setText(showText);
				rightText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onRightActionClick();
					}
				});
			}
		}
		ImageView rightIcon = ActionBarUtil.getRightIcon(this);
		if (rightIcon != null) {
			// The right icon follows the same rule: it gets a drawable and a listener only when
			// getRightIconDrawable is non-null, and both routes lead to onRightActionClick.
			rightIcon.setVisibility(isRightIconVisible() ? View.VISIBLE : View.GONE);
			Drawable icon = getRightIconDrawable();
			if (icon != null) {
				rightIcon.setImageDrawable(icon);
				rightIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onRightActionClick();
					}
				});
			}
		}
		ImageView backView = (ImageView) ActionBarUtil.getBackView(this);
		if (backView != null) {
			backView.setImageDrawable(getBackDrawable());
		}

		netWorkNoView = findViewById(R.id.network_no_view);
		if (netWorkNoView != null) {
			// The layout must put a Button with id refresh_view_btn inside the no-network view,
			// because it is cast and used without a null check.
			Button refresh_view_btn = (Button) netWorkNoView.findViewById(R.id.refresh_view_btn);
			refresh_view_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onNoNetWorkRefreshClick();
				}
			});
		}

		// initViews runs last so that overrides see the finished content and action bar.
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed, and dropping the reference lets it be collected.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	@Override
	public void finish() {
		// prepareForFinish runs before super.finish on every finish call, including
		// startActivityAndFinish.
		prepareForFinish();
		super.finish();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Integer division truncates; for example, 5,767,168 free bytes divided by 1,048,576 logs
		// as 5 M.
		int bytesPerMiB = 1024 * 1024;
		AppLog.w(TAG, String.format("JVM onLowMemory!!! current freeMemory Size: %d M,"
				+ " total Size: %d M", Runtime.getRuntime().freeMemory() / bytesPerMiB,
				Runtime.getRuntime().totalMemory() / bytesPerMiB));
	}

	protected void prepareForCreate(Bundle savedInstanceState) {
	}

	protected void prepareForFinish() {
	}

	/**
	 * Used by the no-argument onCreate; 0 means the subclass sets its own content.
	 */
	protected int getActivityContentId() {
		// 如果Activity有布局文件，请重写该方法返回布局id,否则不用重写

		return R.layout.base_activity;
	}

	protected String getActivityTitle() {
		// 如果Activity有标题，请重写该方法返回标题,否则不用重写

		return "";

	}

	protected boolean isRightIconVisible() {

		return false;
	}

	protected Drawable getRightIconDrawable() {

		return null;
	}

	/**
	 * Applied to the action bar's back view in onCreate.
	 */
	protected Drawable getBackDrawable() {
		return getResources().getDrawable(R.drawable.nav_back_btn_selector);
	}

	protected boolean isRightTextVisible() {
		return false;
	}

	protected String getRightText() {
		return "";
	}

	/**
	 * Shared click target of the right text and the right icon.
	 */
	protected void onRightActionClick() {

	}

	/**
	 * Called by the refresh button inside the no-network view.
	 */
	protected void onNoNetWorkRefreshClick() {

	}
}
