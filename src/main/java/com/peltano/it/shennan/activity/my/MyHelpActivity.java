/*
 * Lists help articles and opens one when tapped. initViews creates the adapter, binds it and the
 * click listener to the list, then starts the fetch. getHelpList shows loading and asks
 * ArticleManager for help-type articles on a pool thread, and the callback moves to the UI thread
 * to end loading and, on success, reset the adapter with the returned list. A tap passes the
 * article's PK and title to MyHelpDetailActivity. onNoNetWorkRefreshClick runs the same fetch
 * again.
 */
package com.peltano.it.shennan.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.my.adapter.MyHelpListAdapter;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.article.ArticleInfo;
import com.peltano.it.shennan.model.article.ArticleManager;
import com.peltano.it.shennan.model.article.req.ArticleListReq;
import com.peltano.it.shennan.model.article.resp.ArticleListResp;

import java.util.List;

/**
 * 帮助
 * 
 *
 */
public class MyHelpActivity extends BaseActivity {

	@InjectView(R.id.listview)
	private ListView listView;
	private MyHelpListAdapter adapter;

	/**
	 * Can be invoked off the UI thread, since ArticleList is called from a pool thread, so the
	 * work is posted with runOnUiThread.
	 */
	private Callback<ArticleListResp> callback = new Callback<ArticleListResp>() {
		@Override
		public void doInCallback(final ArticleListResp resp) {
			MyHelpActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Loading is ended for every reply, including a null or failed one; only a
					// success replaces the list, so a failure leaves the previous items in place.
					MyHelpActivity.this.loadingFinish(resp, false);

					if (resp != null && resp.isSuccess()) {
						// The data is passed through a raw List cast, so its element type is not
						// checked here.
						MyHelpActivity.this.adapter.reset((List) resp.getData());
					}
				}
			});
		}
	};

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter may return null for a position, and that tap is ignored.
			ArticleInfo articleInfo = MyHelpActivity.this.adapter.getItem(position);
			if (articleInfo != null) {
				Intent intent = new Intent();
				intent.putExtra(CommonConstants.ARTICLE_PK, articleInfo.ArticlePK);
				intent.putExtra(CommonConstants.ARTICLE_TITLE, articleInfo.Title);
				launchActivity(MyHelpActivity.this.mContext, intent, MyHelpDetailActivity.class);
			}
		}
	};

	private void getHelpList() {
		super.showLoading();
		PoolExecutor.executeAsync(new Runnable() {
			@Override
			public void run() {
				ArticleListReq req = new ArticleListReq(ArticleListReq.ArticleType_Help);
				ArticleManager.ArticleList(req,callback);
			}
		});
	}

	@Override
	protected int getActivityContentId() {
		return R.layout.my_settings_aboutus_help_activity;
	}
	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_my_setting_about_help);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The adapter must exist before getHelpList runs, because the callback calls reset on it.
		adapter = new MyHelpListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		getHelpList();
	}

	@Override
	protected void onNoNetWorkRefreshClick() {
		getHelpList();
	}
}
