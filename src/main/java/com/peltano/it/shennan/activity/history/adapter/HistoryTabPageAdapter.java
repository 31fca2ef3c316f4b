package com.peltano.it.shennan.activity.history.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.history.view.HistoryGoodsFragment;
import com.peltano.it.shennan.activity.history.view.HistoryShopFragment;

/**
 * 内容类型切换Adapter
 *
 */
public class HistoryTabPageAdapter extends FragmentPagerAdapter {
	
	public final String TAG = this.getClass().getSimpleName();
	
	private String[] mTitle;
	
	private HistoryShopFragment shop;
	private HistoryGoodsFragment goods;
	
	public HistoryTabPageAdapter(BaseActivity activity) {
		super(activity.getSupportFragmentManager());
		mTitle = new String[] {
				activity.getString(R.string.history_tab_shop), 
				activity.getString(R.string.history_tab_goods) };
		// Both fragments are created once and kept, so refresh and isEmpty act on the same
		// instances that getItem returns. After a restore the fragment manager hands back its own
		// instances, which instantiateItem keeps instead.
		shop = new HistoryShopFragment();
		goods = new HistoryGoodsFragment();
	}

	
	public void refresh() {
		shop.refresh();
		goods.refresh();
	}

	public boolean isEmpty() {
		// Counts as empty only when neither tab has a record.
		return shop.isEmpty() && goods.isEmpty();
	}
	
	@Override
	public Fragment getItem(int pos) {
		// Position 0 is the shop tab and any other is the goods tab, in the same order as mTitle.
		return pos == 0 ? shop : goods;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (position == 0) {
			shop = (HistoryShopFragment) item;
		} else {
			goods = (HistoryGoodsFragment) item;
		}
		return item;
	}

	@Override
	public int getCount() {
		// The page count follows the titles, which gives two pages.
		return mTitle.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}
	
}
