/*
 * Pages four square fragments, each paired by index with a title: self, FAQ, like and reply. The
 * fragments are created once in the constructor with this adapter as their listener, so an
 * updateMessage from any of them is passed on to all four, and reload likewise reaches each one.
 * getCount comes from the title array, so titles and fragments must keep the same length and
 * order.
 */
package com.peltano.it.shennan.activity.square.adapter;

import android.support.v4.app.FragmentPagerAdapter;

import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.square.view.SquareAbstractFragment;
import com.peltano.it.shennan.activity.square.view.SquareIFAQFragment;
import com.peltano.it.shennan.activity.square.view.SquareILikeFragment;
import com.peltano.it.shennan.activity.square.view.SquareReplyFragment;
import com.peltano.it.shennan.activity.square.view.SquareSelfFragment;
import com.peltano.it.shennan.activity.square.view.SynUpdateMessageListener;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.model.square.SquareMessage;

public class SquareSelfTabAdapter extends FragmentPagerAdapter implements SynUpdateMessageListener {
	public final String TAG = getClass().getSimpleName();
	
	private String[] mTitle;
	private SquareAbstractFragment[] mFragment;
	
	public SquareSelfTabAdapter(BaseActivity activity) {
		super(activity.getSupportFragmentManager());
		mTitle = new String[] {
				activity.getString(R.string.square_tab_self),
				activity.getString(R.string.square_tab_ifaq),
				activity.getString(R.string.square_tab_ilike),
				activity.getString(R.string.square_tab_reply),
		};
		mFragment = new SquareAbstractFragment[] {
				new SquareSelfFragment().setListener(this),
				new SquareIFAQFragment().setListener(this),
				new SquareILikeFragment().setListener(this),
				new SquareReplyFragment().setListener(this),
		};
	}
	
	/** 更新 SquareAbstractFragment */
	public void reload() {
		for (SquareAbstractFragment fragment : mFragment)
			fragment.reload();
	}
	
	/**
	 * Returns the instances built in the constructor rather than creating new ones on each call.
	 */
	public SquareAbstractFragment getItem(int pos) {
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

	@Override
	public void updateMessage(SquareMessage message) {
		for (SquareAbstractFragment fragment : mFragment)
			fragment.updateMessage(message);
	}
}
