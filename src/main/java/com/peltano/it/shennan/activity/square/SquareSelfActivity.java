/*
 * Shows the user's own square content as tabbed pages: a ViewPager fed by SquareSelfTabAdapter,
 * with a tab indicator and an underline indicator bound to the same pager. The adapter is created
 * in initViews and reloaded on every resume.
 */
package com.peltano.it.shennan.activity.square;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.square.adapter.SquareSelfTabAdapter;
import com.peltano.it.shennan.activity.ui.ActionBarUtil;
import com.peltano.it.shennan.activity.ui.tabpageindicator.UnderlinePageIndicatorEx;
import com.peltano.it.shennan.common.R;

public class SquareSelfActivity extends BaseActivity {
    private ViewPager mPager;
    private TabPageIndicator mTabPageIndicator;
    private UnderlinePageIndicatorEx mUnderlinePageIndicator;
    private SquareSelfTabAdapter mPageAdapter;
    @Override
    protected int getActivityContentId(){
        return R.layout.square_self_activity;       
    }
	@Override
	protected String getActivityTitle() {
		 return getString(R.string.title_square_activity);
	}
	@Override
	protected void initViews() {
		super.initViews();
        mPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
        mUnderlinePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.underline_indicator);
        // The adapter must exist before setAdapter and before onResume calls reload.
        initData();
        mPager.setAdapter(mPageAdapter);
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        // Page changes seen by the tab indicator are forwarded to the underline indicator so the
        // two stay in step.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);
        ActionBarUtil.setBackBarVisible(this, true);
	}
    @Override
    protected void onResume() {
    	super.onResume();
        // Reloads on every return, including the first display after initViews.
        mPageAdapter.reload();
    }
    private void initData() {
        mPageAdapter = new SquareSelfTabAdapter(this);
    }
}
