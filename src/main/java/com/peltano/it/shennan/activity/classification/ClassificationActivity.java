/*
 * Browses one shop's classifications in two levels, using the shop key from the "shop_pk" extra.
 * On start it requests the top-level roots in the background. When that succeeds, the main list is
 * filled and its first item is selected, which starts a second request for that root's child
 * nodes; these are shown in childList as titled sections, one child adapter per node. Requests run
 * on PoolExecutor, and their callbacks move to the UI thread before they touch the adapters or the
 * loading state. Tapping a child node opens ShopHomeActivity in classification state.
 */
package com.peltano.it.shennan.activity.classification;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.classification.adapter.ClassificationChildListAdapter;
import com.peltano.it.shennan.activity.classification.adapter.ClassificationMainListAdapter;
import com.peltano.it.shennan.activity.shop.ShopHomeActivity;
import com.peltano.it.shennan.activity.ui.listview.adapter.CategoryAdapter;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.classification.ClassificationManager;
import com.peltano.it.shennan.model.classification.ClassificationNodeInfo;
import com.peltano.it.shennan.model.classification.ClassificationRootInfo;
import com.peltano.it.shennan.model.classification.req.GetClassificationLevel0Req;
import com.peltano.it.shennan.model.classification.req.GetClassificationReq;
import com.peltano.it.shennan.model.classification.resp.GetClassificationLevel0Resp;
import com.peltano.it.shennan.model.classification.resp.GetClassificationResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：浏览商品分类ACTIVITY
 */
public class ClassificationActivity extends BaseActivity implements ClassificationClickListener {

	@InjectView(R.id.mainlist)
	private ListView mainList;
	@InjectView(R.id.childlist)
	private ListView childList;

	private ClassificationMainListAdapter mainListAdapter;
	private String sellerPK;

	private AdapterView.OnItemClickListener mainListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mainListSelected(position);
		}
	};

	@Override
	protected void initViews() {
		super.initViews();
		// The shop key may be null if the extra is absent, and it is passed unchecked into both
		// requests.
		sellerPK = getIntent().getStringExtra("shop_pk");
		mainListAdapter = new ClassificationMainListAdapter(mContext);
		mainList.setAdapter(mainListAdapter);
		mainList.setOnItemClickListener(mainListClickListener);
		// categoryAdapter is a field initializer, so it already exists here, before any categories
		// have been added.
		childList.setAdapter(categoryAdapter);
		getMainClassification();
	}

	@Override
	protected int getActivityContentId() {
		return R.layout.classification_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_classify);
	}

	private void mainListSelected(int position) {
		// no need to reselect
		if (position >= mainListAdapter.getCount() || position == mainListAdapter.getSelectedIdx()) {
			return;
		}
		mainListAdapter.setSelected(position);
		final ClassificationRootInfo selected = mainListAdapter.getItem(position);
		if (selected != null) {
			final String parentPK = selected.ClassificationPK;
			// The old sections are cleared before loading so that sections from the previous root
			// do not stay mixed with the new ones.
			categoryAdapter.clear();
			super.showLoading();
			PoolExecutor.executeAsync(new Runnable() {
				@Override
				public void run() {
					GetClassificationReq req = new GetClassificationReq(sellerPK, parentPK);
					ClassificationManager.GetClassification(req, classificationCallback);
				}
			});
		}
	}

	CategoryAdapter categoryAdapter = new CategoryAdapter() {

		@Override
		protected View getTitleView(String title, int index, View convertView, ViewGroup parent) {
			// A recycled row is reused as a TextView; otherwise a title row is inflated without a
			// parent.
			TextView titleView;
			if (convertView == null) {
				titleView = (TextView) getLayoutInflater().inflate(R.layout.classification_childlist_title, null);
			} else {
				titleView = (TextView) convertView;
			}

			titleView.setText(title);
			return titleView;
		}
	};

	private void buildClassificationCategoryAdapter(List<ClassificationNodeInfo> list) {
		// A null or empty result leaves the cleared adapter empty.
		if (list == null || list.isEmpty()) {
			return;
		}

		for (ClassificationNodeInfo node : list) {
			ClassificationChildListAdapter childAdapter;
			// A node with no children still gets a titled section, backed by an empty child
			// adapter.
			if (node.Items == null || node.Items.isEmpty()) {
				childAdapter = new ClassificationChildListAdapter(mContext, new ArrayList<ClassificationNodeInfo>(), this);
			} else {
				childAdapter = new ClassificationChildListAdapter(mContext, node.Items, this);
			}

			categoryAdapter.addCategory(node.Name, childAdapter);
		}
		// The adapter is set again so that childList reads the newly added sections.
		childList.setAdapter(categoryAdapter);
	}

	private Callback<GetClassificationLevel0Resp> classificationLevel0Callback = new Callback<GetClassificationLevel0Resp>() {
		@Override
		public void doInCallback(final GetClassificationLevel0Resp resp) {
			ClassificationActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The loading state is ended even when the response is null or failed; in that
					// case the main list keeps its previous contents.
					ClassificationActivity.this.loadingFinish(resp, true);
					if (resp != null && resp.isSuccess()) {
						mainListAdapter.reset(resp.getData());
						// Selecting index 0 starts the child request for the first root.
						mainListSelected(0);
					}
				}
			});

		}
	};

	private Callback<GetClassificationResp> classificationCallback = new Callback<GetClassificationResp>() {
		@Override
		public void doInCallback(final GetClassificationResp resp) {
			ClassificationActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The loading state is ended for every response, but sections are built only
					// on success.
					ClassificationActivity.this.loadingFinish(resp, true);
					if (resp != null && resp.isSuccess()) {
						buildClassificationCategoryAdapter(resp.getData());
					}
				}
			});

		}
	};

	private void getMainClassification() {
		// The loading indicator is shown on the UI thread before the request is handed to the
		// background pool.
		showLoading();
		PoolExecutor.executeAsync(new Runnable() {
			@Override
			public void run() {
				GetClassificationLevel0Req req = new GetClassificationLevel0Req(sellerPK);
				ClassificationManager.GetClassificationLevel0(req, classificationLevel0Callback);
			}
		});
	}

	@Override
	public void onClick(ClassificationNodeInfo info) {
		// Implements ClassificationClickListener; this activity passes itself to each child
		// adapter, which calls back here.
		Intent intent = new Intent();
		intent.putExtra("shop_pk", sellerPK);
		// Opens the shop screen in its classification state with the chosen classification key as
		// shop_param.
		intent.putExtra("shop_state", ShopHomeActivity.STATE_CLASSIFICATION);
		intent.putExtra("shop_param", info.ClassificationPK);
		launchActivity(mContext, intent, ShopHomeActivity.class);
	}
}
