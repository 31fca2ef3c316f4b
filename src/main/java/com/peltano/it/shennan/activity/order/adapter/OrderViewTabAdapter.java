/*
 * Pages the order screen into five tabs, each backed by an order-list fragment whose index matches
 * its title. The title and fragment arrays are built together in the constructor and must keep the
 * same length and order, because getCount reads titles while getItem indexes fragments. Fragments
 * are created once, and the same instance is returned for a position every time.
 */
package com.peltano.it.shennan.activity.order.adapter;

import android.support.v4.app.FragmentPagerAdapter;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.order.view.OrderAbstractFragment;
import com.peltano.it.shennan.activity.order.view.OrderAllFragment;
import com.peltano.it.shennan.activity.order.view.OrderNoCommetFragment;
import com.peltano.it.shennan.activity.order.view.OrderNoPayFragment;
import com.peltano.it.shennan.activity.order.view.OrderNoReceiveFragment;
import com.peltano.it.shennan.activity.order.view.OrderNoSendFragment;
import com.peltano.it.shennan.common.util.StringUtils;

public class OrderViewTabAdapter extends FragmentPagerAdapter {

	public final String TAG = getClass().getSimpleName();

	private String[] mTitle = null;
	
	private OrderAbstractFragment[] mFragment = null;
	
	

	public OrderViewTabAdapter(BaseActivity baseActivity) {
		
		super(baseActivity.getSupportFragmentManager());
		
		mTitle = new String[] {
				baseActivity.getString(R.string.order_tab_all),
				baseActivity.getString(R.string.order_tab_n),
				baseActivity.getString(R.string.order_tab_v),
				baseActivity.getString(R.string.order_tab_d),
				baseActivity.getString(R.string.order_tab_f),
		};
		
		mFragment = new OrderAbstractFragment[] {
				new OrderAllFragment(),
				new OrderNoPayFragment(),
				new OrderNoSendFragment(),
				new OrderNoReceiveFragment(),
				new OrderNoCommetFragment(),
		};
	}

	/**
	 * Returns the first tab whose title equals tabName; a name matching no title falls back to
	 * index 0.
	 */
	public int getPageIndex(String tabName) {
		int index = 0;
		for (int i = 0; i < mTitle.length; ++i) {
			if (StringUtils.isEquals(mTitle[i], tabName)) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	@Override
	public OrderAbstractFragment getItem(int pos) {
		return mFragment[pos];
	}

	@Override
	public int getCount() {
		return mTitle.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}

	/**
	 * Only marks every fragment to reload when its view is next created; it starts no request
	 * itself.
	 */
	public void onResume() {
		for (OrderAbstractFragment fragment : mFragment) {
			fragment.reloadAfterCreateView();
		}
	}
	
}
