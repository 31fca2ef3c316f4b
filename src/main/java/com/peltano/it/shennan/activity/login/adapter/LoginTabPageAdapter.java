/*
 * Supplies the two pages of the login screen's tab pager, built once in the constructor and handed
 * out by getItem and the getters. Page titles come from two string resources in page order, and
 * getCount returns the length of that array, so there are two pages. instantiateItem stores
 * whatever fragment it returns back into the matching field, so getLogin and getRegister return
 * the fragments the pager shows.
 */
package com.peltano.it.shennan.activity.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.peltano.it.shennan.R;
import com.peltano.it.shennan.activity.base.BaseActivity;
import com.peltano.it.shennan.activity.login.view.LoginFragment;
import com.peltano.it.shennan.activity.login.view.RegisterFragment;

public class LoginTabPageAdapter extends FragmentPagerAdapter{
	public final String TAG = getClass().getSimpleName();
	private String[] mTitle;
	private LoginFragment login;
	private RegisterFragment register;
	public LoginTabPageAdapter(BaseActivity activity) {
		super(activity.getSupportFragmentManager());
		mTitle = new String[]{activity.getString(R.string.login),
				activity.getString(R.string.register)};
		// Each fragment is built once and reused by getItem and the getters. After a restore the
		// fragment manager hands back its own instances, which instantiateItem keeps instead.
		login = new LoginFragment();
		register = new RegisterFragment();
	}
	/**
	 * 返回一个数组的TITLE
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		return mTitle[position];
	}
	
	public LoginFragment getLogin() {
		return login;
	}
	
	public RegisterFragment getRegister() {
		return register;
	}

	@Override
	public Fragment getItem(int pos) {
		// Only position 0 yields the login page; every other position, including any page added by
		// a longer title array, yields the same RegisterFragment instance.
		return pos == 0 ? login : register;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class may return a fragment it already holds rather than calling getItem, so
		// the fields are refreshed from that result; the casts rely on page 0 being login and
		// every other page being register.
		Object item = super.instantiateItem(container, position);
		if (position == 0) {
			login = (LoginFragment) item;
		} else {
			register = (RegisterFragment) item;
		}
		return item;
	}

	/**
	 * 返回要切换的项编号
	 */
	@Override
	public int getCount() {
		return mTitle.length;
	}
}
