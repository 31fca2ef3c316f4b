/*
 * Supplies a pager with fragments built by reflection from class names, paired by index with tab
 * titles. Callers hand both arrays to set, which requires equal, non-null lengths and asks the
 * pager to refresh; until then the adapter reports zero pages and default titles.
 */
package com.peltano.it.shennan.activity.ui.tabpageindicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peltano.it.shennan.app.AppLog;

public class TabPageAdapter extends FragmentPagerAdapter
{
	public final String TAG = getClass().getSimpleName();

	private String[] mTitle;
	private String[] mContent;

	public TabPageAdapter(FragmentManager fm)
	{
		super(fm);
	}

	public void set(String[] title, String[] contentClass)
	{
		if (title == null || contentClass == null || (title.length != contentClass.length))
			throw new RuntimeException("title:" + title + " and contentClass:" + contentClass + "can't be null, and title.length must equal contentClass.length");
		this.mTitle = title;
		this.mContent = contentClass;
		this.notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int pos)
	{
		Fragment fragment = null;
		// A class that cannot be found or instantiated is only logged, and null is returned for
		// that page.
		try
		{
			if (mContent != null)
				fragment = (Fragment) Class.forName(mContent[pos]).newInstance();
		} catch (Exception e)
		{
			AppLog.printStackTrace(TAG, e);
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		return mContent != null ? mContent.length : 0;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return mTitle != null ? mTitle[position] : super.getPageTitle(position);
	}

}
