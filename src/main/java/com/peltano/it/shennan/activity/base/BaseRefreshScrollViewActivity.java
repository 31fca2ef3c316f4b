/*
 * Adds a pull-to-refresh scroll view, found in initViews by R.id.pull_2_refresh_scrollview. A
 * subclass calls initPull2Refresh, which sends pulling down to doRefreshDataUp and stamps the
 * last-updated label, and sends pulling up to doRefreshDataDown. Paging loads are bracketed by
 * showFooterLoading and footerLoadingFinish. The blocking progress appears only for an empty page
 * or while the no-network view is visible.
 */
package com.peltano.it.shennan.activity.base;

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

@InjectViewClass
public class BaseRefreshScrollViewActivity extends BaseActivity {
	
	private PullToRefreshScrollView scrollView;
	
	@Override
	protected void initViews() {
		super.initViews();
		// initPull2Refresh, onRefreshComplete and updateRefreshViewLabel use this field directly,
		// so the layout must contain that id.
		scrollView = (PullToRefreshScrollView)findViewById(R.id.pull_2_refresh_scrollview);
	}
	
	protected void doRefreshDataUp(){
		
	}
	
	protected void doRefreshDataDown(){
		
	}
	/** 获取下拉刷新的ScrollView */
	public PullToRefreshScrollView getScrollView(){
		return scrollView;
	}
	
	protected void onRefreshComplete(){
		scrollView.onRefreshComplete();
	}

	/** 加载数据过程中用 */
	public void showFooterLoading(boolean isCurEmpty) {
		showFooterLoading(isCurEmpty, true);
	}

	/** 加载数据过程中用 */
	public void showFooterLoading(boolean isCurEmpty, boolean isTransparent) {

		// && binds tighter than ||. For example, with isCurEmpty false and the no-network view
		// gone, nothing is shown and the pull header is the only indicator.
		if (isCurEmpty || netWorkNoView != null && netWorkNoView.getVisibility() == View.VISIBLE) {
			showProcessDialog(isTransparent);
		}
	}
	
	/** 加载数据结束用 */
	public void footerLoadingFinish(boolean isCurEmpty, BaseResp result, boolean nomoredata) {

		onRefreshComplete();
		// Skips the dismiss when nothing is counted as showing.
		if (show_tick > 0) {// 仅在加载框显示中时才关闭
			dismissProcessDialog();
		}
		checkNetResult(result);

		if (netWorkNoView == null) {
			new IllegalStateException("runOnUiThread WHILE netWorkNoView state error !" + netWorkNoView)
					.printStackTrace();
			return;
		} else {
			if (result != null && !result.isNetWorkBreakDown()) {// 网络正常
				netWorkNoView.setVisibility(View.GONE);

				// On success, nomoredata adds a toast after the error page is hidden.
				if (nomoredata) {
					UIUtil.showSampleToast(this, getString(R.string.no_more_data), false);
				}
			} else {// 网络异常情况
				// On failure, an empty page shows the error page; a page that already has data
				// keeps its content and gets a toast.
				if (isCurEmpty) {
					// 加载结束后,如果当前page没有数据
					netWorkNoView.setVisibility(View.VISIBLE);
				} else {
					// 加载失败提示下一页请求失败,数据没取到
					netWorkNoView.setVisibility(View.GONE);
					UIUtil.showSampleToast(this, getString(R.string.no_had_network), false);
				}
			}
		}
	}

	/** 初始化下拉刷新监听 */
	public void initPull2Refresh() {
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

	/** 更新刷新列表上次更新时间标签 */
	public void updateRefreshViewLabel() {
		// Uses the default locale and the current time, prefixed by the fixed label text in the
		// pattern.
		SimpleDateFormat sdf = new SimpleDateFormat("上次更新：yyyy-MM-dd  HH:mm:ss", Locale.getDefault());
		String timeStr = sdf.format(new Date(System.currentTimeMillis()));
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(timeStr);

	}

}
