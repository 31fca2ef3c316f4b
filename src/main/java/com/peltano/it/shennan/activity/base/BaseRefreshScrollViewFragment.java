/*
 * Fragment version of the pull-to-refresh scroll view; initView finds it and wires the listener
 * right away, so no separate setup call is needed. Pulling down calls doRefreshDataUp and updates
 * the label; pulling up calls doRefreshDataDown. footerLoadingFinish checks the view and the host
 * activity, and dismisses progress only under the condition showFooterLoading used to show it.
 */
package com.peltano.it.shennan.activity.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.base.BaseResp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseRefreshScrollViewFragment extends BaseFragment {
	
	private PullToRefreshScrollView scrollView;
	
	@Override
	protected void initView(View container) {
		super.initView(container);
		// Cast and used at once, so the root passed to initView must contain
		// R.id.pull_2_refresh_scrollview.
		scrollView = (PullToRefreshScrollView)container.findViewById(R.id.pull_2_refresh_scrollview);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				doRefreshDataUp();
				updateRefreshViewLabel();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

				doRefreshDataDown();

			}
		});
		updateRefreshViewLabel();
	}
	
	protected void doRefreshDataUp(){
		
	}
	
	protected void doRefreshDataDown(){
		
	}
	/** 获取下拉刷新的ScrollView */
	protected PullToRefreshScrollView getScrollView(){
		return scrollView;
	}
	
	protected void onRefreshComplete(){
		scrollView.onRefreshComplete();
	}


	/** 加载数据过程中用 */
	public void showFooterLoading(boolean isCurEmpty, boolean isTransparent) {

		// Same rule as the activity: show only for an empty page or while the no-network view is
		// visible.
		if (isCurEmpty || netWorkNoView != null && netWorkNoView.getVisibility() == View.VISIBLE) {
			showProcessDialog(isTransparent);
		}
	}
	
	/** 加载数据结束用 */
	public void footerLoadingFinish(boolean isCurEmpty, BaseResp result, boolean nomoredata) {

		onRefreshComplete();
		if (scrollView == null) {
			new IllegalStateException("runOnUiThread WHILE scrollView or netWorkNoView state error !" + scrollView)
					.printStackTrace();
			return;
		} else {
			FragmentActivity mContext = getActivity();
			// With no live host, it returns before dismissing or checking the result.
			if (mContext == null || mContext.isFinishing()) {
				new IllegalStateException("runOnUiThread WHILE activity state error !" + mContext).printStackTrace();
				return;
			}
			// Repeats the show condition, so a load that never showed the dialog does not use up
			// another load's tick.
			if (isCurEmpty || netWorkNoView != null && netWorkNoView.getVisibility() == View.VISIBLE) {
				dismissProcessDialog();
			}

			checkNetResult(result);

			if (result != null && !result.isNetWorkBreakDown()) {// 网络正常
				if (netWorkNoView != null) {

					netWorkNoView.setVisibility(View.GONE);
				}
				if (nomoredata) {
					UIUtil.showSampleToast(mContext, getString(R.string.no_more_data), false);
				}
			} else {// 网络异常情况
				// Without a no-network view, a network failure always ends in a toast.
				if (netWorkNoView != null) {
					if (isCurEmpty) {
						netWorkNoView.setVisibility(View.VISIBLE);
					} else {
						netWorkNoView.setVisibility(View.GONE);
						UIUtil.showSampleToast(mContext, getString(R.string.no_had_network), false);
					}
				} else {
					UIUtil.showSampleToast(mContext, getString(R.string.no_had_network), false);
				}
			}
		}
	}

	
	/** 更新刷新列表上次更新时间标签 */
	public void updateRefreshViewLabel() {
		// Guards calls made before initView has found the scroll view.
		if (scrollView == null) {
			new IllegalStateException("runOnUiThread WHILE scrollView state error !" + scrollView)
					.printStackTrace();
			return;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("上次更新：yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
		String timeStr = sdf.format(new Date(System.currentTimeMillis()));
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);

	}

}
