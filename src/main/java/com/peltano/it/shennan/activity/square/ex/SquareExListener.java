/*
 * Hooks SquareEx calls to show loading states and to run network results on the UI thread.
 */
package com.peltano.it.shennan.activity.square.ex;

import com.peltano.it.shennan.model.base.BaseResp;

/**
 * 广场UI辅助接口
 */
public interface SquareExListener {

	void onFinishLoad(BaseResp resp);

	void onPullFinishLoad(boolean isEmpty, BaseResp resp, boolean isLastPage);

	void onPullStartLoad(boolean isEmpty);

	void onStartLoad();

	void runOnUiTh(Runnable runnable);

}
