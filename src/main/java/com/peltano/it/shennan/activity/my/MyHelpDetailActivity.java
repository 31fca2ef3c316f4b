/*
 * Shows one help article as HTML text. initViews reads the article PK from the intent and
 * getHelpDetail fetches the detail on a pool thread; the callback moves to the UI thread, ends
 * loading and, on success, renders the content into the text view with HtmlImageGetter supplying
 * images. The screen title is the intent's article title, or the default help title when none is
 * given. onNoNetWorkRefreshClick repeats the fetch with the stored PK.
 */
package com.peltano.it.shennan.activity.my;

import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.ui.HtmlImageGetter;
import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.article.ArticleDetailInfo;
import com.peltano.it.shennan.model.article.ArticleManager;
import com.peltano.it.shennan.model.article.req.ArticleDetailReq;
import com.peltano.it.shennan.model.article.resp.ArticleDetailResp;

/**
 * 帮助详情
 * 
 *
 */
public class MyHelpDetailActivity extends BaseActivity {

	@InjectView(R.id.ll_container)
	private ViewGroup container;
	@InjectView(R.id.tv_content)
	private TextView content;

	private String articlePK;
	/**
	 * Ends loading on every reply; only a successful one sets the text, so a failure leaves the
	 * content view as it was.
	 */
	private Callback<ArticleDetailResp> callback = new Callback<ArticleDetailResp>() {
		@Override
		public void doInCallback(final ArticleDetailResp resp) {
			MyHelpDetailActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyHelpDetailActivity.this.loadingFinish(resp, false);

					if (resp != null && resp.isSuccess()) {
						ArticleDetailInfo articleDetailInfo = resp.getData();

						// HtmlImageGetter receives the context, the loading_iamge drawable and the
						// view it lays out again. A null tag handler means tags Html does not
						// support are dropped.
						Spanned spanned = Html.fromHtml(articleDetailInfo.Content,
								new HtmlImageGetter(MyHelpDetailActivity.this.mContext,
										MyHelpDetailActivity.this.mContext.getResources().getDrawable(R.drawable.loading_iamge), content)
								,null);
						content.setText(spanned);
					}
				}
			});
		}
	};

	private void getHelpDetail() {
		// Without a PK no request is made and loading is never shown, so the page stays empty.
		if (articlePK != null) {
			super.showLoading();

			PoolExecutor.executeAsync(new Runnable() {
				@Override
				public void run() {
					// articlePK is read on the pool thread; it was set on the UI thread in
					// initViews before this task was queued.
					ArticleDetailReq req = new ArticleDetailReq(articlePK);
					ArticleManager.ArticleDetail(req, callback);
				}
			});
		}
	}

	@Override
	protected int getActivityContentId() {
		return R.layout.my_settings_aboutus_help_detail_activity;
	}

	@Override
	protected String getActivityTitle() {
		// A missing title extra falls back to the same title the help list screen uses.
		String title = getIntent().getStringExtra(CommonConstants.ARTICLE_TITLE);
		if(title == null){
			title = getString(R.string.title_my_setting_about_help);
		}
		return title;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Must be stored before getHelpDetail, which does nothing while articlePK is null.
		articlePK = getIntent().getStringExtra(CommonConstants.ARTICLE_PK);
		getHelpDetail();
	}

	@Override
	protected void onNoNetWorkRefreshClick() {
		getHelpDetail();
	}
}
