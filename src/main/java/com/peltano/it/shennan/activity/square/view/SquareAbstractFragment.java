/*
 * Base for the square list fragments: it inflates the list layout, passes the root to initView and
 * routes the pull-to-refresh callbacks to the SquareEx that the subclass returns. As a
 * SquareExListener, it turns the helper's load start and finish events into the base fragment's
 * loading and footer indicators. Subclasses supply getSquareEx, reload and updateMessage. Every
 * helper call here is skipped when getSquareEx returns null.
 */
package com.peltano.it.shennan.activity.square.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewFragment;
import com.peltano.it.shennan.activity.square.ex.SquareEx;
import com.peltano.it.shennan.activity.square.ex.SquareExListener;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.square.SquareMessage;

public abstract class SquareAbstractFragment extends BaseRefreshScrollViewFragment implements SquareExListener {
	private View squareViewGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null parent means the layout's root layout params are not applied from any container.
		squareViewGroup = inflater.inflate(R.layout.square_list, null);
		initView(squareViewGroup);

		return squareViewGroup;
	};

	public abstract void updateMessage(SquareMessage message);

	@Override
	public void onPause() {
		super.onPause();

		if (getSquareEx() != null) {
			getSquareEx().hideDecorate();
		}
	}

	protected abstract SquareEx getSquareEx();

	@Override
	public void doRefreshDataDown() {
		if (null != getSquareEx()) {
			getSquareEx().loadMore();
		}
	}

	@Override
	public void doRefreshDataUp() {
		if (null != getSquareEx()) {
			getSquareEx().reload();
		}
	}

	public abstract void reload();

	@Override
	public void onPullStartLoad(boolean isCurEmpty) {
		super.showFooterLoading(isCurEmpty, false);
	}

	@Override
	public void onPullFinishLoad(boolean isCurEmpty, BaseResp resp, boolean noMoreData) {
		footerLoadingFinish(isCurEmpty, resp, noMoreData);
	}

	@Override
	public void onStartLoad() {
		super.showLoading(false);
	}

	@Override
	public void onFinishLoad(BaseResp resp) {
		loadingFinish(resp, true);
	}

	@Override
	public void onNoNetWorkRefreshClick() {
		reload();
	}
}
