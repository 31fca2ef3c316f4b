/*
 * Shows the user's orders as tabbed pages in a ViewPager, using a tab indicator and an underline
 * indicator that both follow the pager. An optional SHOWPAGE extra selects the starting page, and
 * each resume is forwarded to the page adapter.
 */
package com.peltano.it.shennan.activity.order;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.TabPageIndicator;
import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.base.InjectView;
import com.peltano.it.shennan.activity.order.adapter.OrderViewTabAdapter;
import com.peltano.it.shennan.activity.ui.tabpageindicator.UnderlinePageIndicatorEx;
import com.peltano.it.shennan.common.util.StringUtils;

/**
 * <p>Description:订单列表区.</p>
 */
public class OrderViewActivity extends BaseActivity {

    /** Intent.Extra Key 显示哪一个分页*/
    public final static String SHOWPAGE = "show";

    @InjectView(R.id.underline_indicator)
    private UnderlinePageIndicatorEx mUnderlinePageIndicator;

    @InjectView(R.id.tab_indicator)
    private TabPageIndicator mTabPageIndicator;
    
    @InjectView(R.id.pager)
    private ViewPager        mPager;

    private OrderViewTabAdapter mPageAdapter;
    
    @Override
    protected int getActivityContentId() {
        return R.layout.orderview_activity;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_orderview_self);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPageAdapter = new OrderViewTabAdapter(this);
        mPager.setAdapter(mPageAdapter);
        mTabPageIndicator.setViewPager(mPager);
        mUnderlinePageIndicator.setViewPager(mPager);
        // The tab indicator forwards page changes to the underline, so the two indicators move
        // together.
        mTabPageIndicator.setOnPageChangeListener(mUnderlinePageIndicator);

        String showpage = getIntent().getStringExtra(SHOWPAGE);
        if (!StringUtils.isEmpty(showpage)) {
            // The page name is turned into an index by the adapter; an empty or absent extra keeps
            // the default page.
            mTabPageIndicator.setCurrentItem(mPageAdapter.getPageIndex(showpage));
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the adapter's pages can react each time the screen returns.
        mPageAdapter.onResume();
    }
}
