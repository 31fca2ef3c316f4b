/*
 * Shows a paged list of comments for the product whose key arrives in the "goods_pk" extra.
 * Pull-down and the no-network retry reload from page 1, and pull-up appends the next page. Each
 * request runs on a pool thread, and its result is applied on the UI thread. curPageIndex counts
 * the pages already shown and is only changed after a successful response, so a failed request
 * leaves the next page number where it was.
 */
package com.peltano.it.shennan.activity.goodsdetail;

import android.content.Intent;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseRefreshScrollViewActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.goodsdetail.adapter.GoodsCommentAdapter;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.goodsdetail.GoodsManager;
import com.peltano.it.shennan.model.goodsdetail.req.GoodsCommentReq;
import com.peltano.it.shennan.model.goodsdetail.resp.GoodsCommentResp;

public class GoodsCommentActivity extends BaseRefreshScrollViewActivity {
	
	@InjectView(R.id.listview)
	private ListView listView;
	
	private String goodsPK;
	private GoodsCommentAdapter adapter;
	/**
	 * Number of pages loaded so far. A load-more request asks for curPageIndex+1.
	 */
	private int curPageIndex;
	
	private void getGoodsComment(final boolean isReload) {
		
		// A reload asks for page 1; curPageIndex is reset when it succeeds.
		final String pageIndexStr = Integer.toString(isReload ? 1 : curPageIndex+1);
		final GoodsCommentReq req = new GoodsCommentReq(goodsPK, pageIndexStr);
		
		//是否显示“空提示”
		final boolean isEmptyHint = adapter.getCount() <= 0;
		// The footer shows an empty hint only while the adapter holds no rows.
		super.showFooterLoading(isEmptyHint);
		
		PoolExecutor.executeAsync(new Runnable() {

			@Override
			public void run() {
				GoodsManager.showGoodsComment(req, new Callback<GoodsCommentResp>() {

					@Override
					public void doInCallback(final GoodsCommentResp resp) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								boolean isNoData = false;
								// Treated as no data when the response says so, or when it carries
								// an empty comment list.
								if(resp != null && ((resp.getData() != null 
										&& resp.getData().GoodsComment != null
										&& resp.getData().GoodsComment.isEmpty()) 
										|| resp.isNoData())) {
									isNoData = true;
								}
								//根据返回消息，刷新底部视图
								footerLoadingFinish(adapter.getCount() <= 0, resp, isNoData);
								
								//刷新视图
								if(resp != null && resp.isSuccess()) {
									if(isReload) {
										// Example: a successful reload with comments sets this to
										// 0, then the increment makes it 1, so the next pull-up
										// asks for "2". An empty page leaves the count alone, so
										// the same page number is asked for again next time.
										curPageIndex = 0;
									}
									if(!isNoData) {
										curPageIndex++;
									}
									if(isReload) {
										listView.setFocusable(false);//使列表顶部，而不是很容易自动选中第一项
										// Rows are cleared only on reload, so pages from pull-up
										// accumulate.
										adapter.clear();
									}
									adapter.addAll(resp.getData().GoodsComment);
									// Focus is restored after the new rows are in.
									listView.setFocusable(true);
								}
							}
						});
					}
				});
			}
		});
	}

	@Override
	protected int getActivityContentId() {
		return R.layout.goodsdetails_comments_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_goodscomments);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		Intent intent = getIntent();
		// Product key sent with every comment request.
		goodsPK = intent.getStringExtra("goods_pk");
		
		adapter = new GoodsCommentAdapter(this);
		listView.setAdapter(adapter);
		// Pull-to-refresh is set up before the first load so refresh callbacks can arrive.
		initPull2Refresh();
		getGoodsComment(true);
	}
	
	/* 下拉刷新		*/
	@Override
	protected void doRefreshDataUp() {
		getGoodsComment(true);
	}

	/* 上拉刷新		*/
	@Override
	protected void doRefreshDataDown() {
		getGoodsComment(false);
	}

	/* 网络再次连接		*/
	@Override
	public void onNoNetWorkRefreshClick() {
		getGoodsComment(true);
	}
}
