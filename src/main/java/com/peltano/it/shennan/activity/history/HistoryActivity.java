/*
 * Shows the browsing history as two pager tabs, shops and goods, fed by HistoryTabPageAdapter,
 * with an action-bar text button that clears both. Each resume reloads both lists and recolors
 * that button by whether anything is left. A confirmed clear wipes the shop and goods history
 * stores, then does the same reload and recolor. enterGoods and enterShop take a clicked list
 * view, read the item bound to it and open its detail or shop page.
 */
package com.peltano.it.shennan.activity.history;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.viewpagerindicator.TabPageIndicator;
import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.goodsdetail.GoodsDetailActivity;
import com.peltano.it.shennan.activity.history.adapter.HistoryTabPageAdapter;
import com.peltano.it.shennan.activity.home.adapter.ShopListAdapter;
import com.peltano.it.shennan.activity.shop.ShopHomeActivity;
import com.peltano.it.shennan.activity.shop.adapter.ShopGoodsListAdapter;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.activity.ui.tabpageindicator.UnderlinePageIndicatorEx;
import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.db.goodshistory.GoodsHistoryDao;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;
import com.peltano.it.shennan.db.shophistory.ShopHistoryDao;
import com.peltano.it.shennan.db.shophistory.ShopInfo;

/**
 * 浏览记录界面
 */
public class HistoryActivity extends BaseActivity {
	
	@InjectView(R.id.pager)
	private ViewPager mPager;
	@InjectView(R.id.tab_indicator)
	private TabPageIndicator mTabPageIndicator;
	@InjectView(R.id.underline_indicator)
	private UnderlinePageIndicatorEx mUnderlinePageIndicator;
	
	private HistoryTabPageAdapter mPageAdapter;
	
	private TextView rightTextView;

	@Override
	protected int getActivityContentId() {
		return R.layout.history_activity;
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.title_history);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads both tabs so records added while another screen was in front show up; relies on
		// mPageAdapter having been created in initViews.
		mPageAdapter.refresh(); //重新加载 
		
		checkEmpty();
	}
	

	/**
	 * Uses the tip color only when both the shop and goods lists are empty, and the content color
	 * otherwise; it runs after every reload so the color follows the data.
	 */
	private void checkEmpty() {
		if(mPageAdapter.isEmpty()){
			rightTextView.setTextColor(getResources().getColor(R.color.app_text_tip));
		}else{
			rightTextView.setTextColor(getResources().getColor(R.color.app_text_content));
		}
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		mPageAdapter = new HistoryTabPageAdapter(this);
		mPager.setAdapter(mPageAdapter);
		//Indicator
		mTabPageIndicator.setViewPager(mPager);
		mUnderlinePageIndicator.setViewPager(mPager);
		//配置
		mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
		ActionBarUtil.setBackBarVisible(this, true);
		// Kept so checkEmpty can recolor the clear action later.
		rightTextView = ActionBarUtil.getRightText(this);
	}

	@Override
	protected boolean isRightTextVisible() {
		return true;
	}
	
	@Override
	protected String getRightText() {
		return getResources().getText(R.string.history_clear).toString();
	}
	
	@Override
	protected void onRightActionClick() {
		// With nothing to clear, a tap does nothing and no confirmation dialog is shown.
		if(!mPageAdapter.isEmpty()){
			// 确认后清空全部浏览记录
			UIUtil.showDialog(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button clears; cancel leaves both stores as they are. The
					// reload and recolor after clearing let the tabs and button show the emptied
					// stores.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						// 删除店铺 浏览记录
						ShopHistoryDao.clear();
						// 删除商品 浏览记录
						GoodsHistoryDao.clear();
						mPageAdapter.refresh();
						checkEmpty();
					}
				}
			}, R.string.title_prompt
			, R.string.ensure, R.string.cancel
			, R.string.history_cleardialog_message);
		}
	}
	
	/**
	 * 进入商品详情
	 * 
	 * @param v
	 */
	public void enterGoods(View v) {
		Intent intent = new Intent();
		ShopGoodsInfo goodsInfo = ShopGoodsListAdapter.getGoodsInfo(v);
		// A view with no goods bound only logs an error and opens nothing.
		if (goodsInfo == null) {
			AppLog.e(TAG, "goodsInfo is null");
		} else {
			intent.putExtra("goods_name", goodsInfo.Name);
			intent.putExtra("goods_pk", goodsInfo.GoodsPK);
			intent.putExtra("goods_img", goodsInfo.ShowImage);
			launchActivity(mContext, intent, GoodsDetailActivity.class);
		}
	}
	
	/**
	 * 进入店铺
	 * 
	 * @param v
	 */
	public void enterShop(View v) {
		ShopInfo shopinfo = ShopListAdapter.getShopInfo(v);
		if (shopinfo == null) {
			AppLog.e(TAG, "shopinfo is null");
		} else {
			// Opening a shop from history counts as a new visit, recorded before launch, as in
			// HomeActivity.enterShop.
			ShopHistoryDao.newVisit(shopinfo);
			Intent intent = new Intent();
			intent.putExtra("shop_name", shopinfo.SellerName);
			intent.putExtra("shop_pk", shopinfo.SellerPK);
			intent.putExtra("seller_logo", shopinfo.Logo);
			launchActivity(mContext, intent, ShopHomeActivity.class);
		}
	}
}
