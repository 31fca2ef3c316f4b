/*
 * Gives static access to one SessionMgr subclass instance and its Session, which holds the
 * logged-in UserInfo, a server-time offset and the parsed city tree. Time and city lookups answer
 * from the Session when the value is cached. Otherwise they queue a GeneralManager request on
 * PoolExecutor, store the result and report it to the listener, so the listener runs either on the
 * caller's thread or later from the request callback. Login state is just whether a UserInfo is
 * stored under the user key. Both manager and session must be set before any static method is
 * called.
 */
package com.peltano.it.shennan.common.session;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.peltano.it.shennan.activity.ui.UIUtil;
import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.common.CommonConstants.CommonSession;
import com.peltano.it.shennan.common.R;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.common.thread.PoolExecutor;
import com.peltano.it.shennan.model.UserInfo;
import com.peltano.it.shennan.model.general.CityInfo;
import com.peltano.it.shennan.model.general.GeneralManager;
import com.peltano.it.shennan.model.general.resp.GetCitysResp;
import com.peltano.it.shennan.model.general.resp.GetCurretDateTimeResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SessionMgr {
	/**
	 * getInstance returns this field as it is, so it is null until assigned.
	 */
	protected static volatile SessionMgr manager;

	public static SessionMgr getInstance() {
		return manager;
	}
	
	public static Session getSession(){
		return getInstance().session;
	}
	
	public static UserInfo getUserInfo(){
		return getSession().get(CommonSession.USER_SESSION_KEY, UserInfo.class);
	}
	
	public static void setUserInfo(UserInfo userinfo){
		getSession().put(CommonSession.USER_SESSION_KEY, userinfo);
	}

	public static boolean isLogin() {
		return getInstance()._isLogin();
	}

	public static void logout() {
		getInstance()._logout();
	}

	public static void getCurTime(GetCurTimeListener listener) {
		getInstance()._getCurTime(listener);
	}
	
	public static void getCityList(GetCityListListener listener) {
		getInstance()._getCityList(listener);
	}

	public static void getCityMap(GetCityMapListener listener) {
		getInstance()._getCityMap(listener);
	}
	
	public static boolean checkLoginByDialog(final Context mContext) {
		boolean ret = true;
		if (!isLogin()) {
			ret = false;
			// The dialog is shown without waiting for the user, so false is returned before the
			// user answers.
			UIUtil.showDialog(mContext, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button opens the login activity.
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Intent intent = new Intent(mContext, App.getInstance()
								.getLoginActivity());
						mContext.startActivity(intent);
					}
				}
			}, R.string.title_prompt, R.string.ensure, R.string.cancel,
					R.string.notlogin);
		}
		return ret;
	}

	protected Session session;

	private void setCurTime(String srvtime) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(GetCurretDateTimeResp.TIME_FORMAT,
					Locale.getDefault());
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(srvtime));
			// The offset is server time minus the local clock: a server time 5 s ahead of the
			// device gives +5000 ms, which _getCurTime adds back to the clock.
			long timeoffset = cal.getTimeInMillis();
			timeoffset -= System.currentTimeMillis();
			
			getSession().put(CommonSession.USER_SESSION_SRVTIME_OFFSET, timeoffset);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setCitys(List<CityInfo> array) {
		List<CityElem> list_result = new ArrayList<CityElem>();
		// Hashtable rejects null keys and values, so a CityInfo with a null CityCode makes
		// setCitys throw.
		Map<String, CityElem> map_result = new Hashtable<String, CityElem>();
		CityElem.buildCityTree(array, list_result, map_result);
		
		// Both views are stored together, so a fetch through either _getCityList or _getCityMap
		// fills the cache for the other.
		getSession().put(CommonSession.USER_SESSION_CITYSLIST, list_result);
		getSession().put(CommonSession.USER_SESSION_CITYSMAP, map_result);
	}

	public void _getCurTime(final GetCurTimeListener listener) {
		Long srvtimeOffset = (Long) getSession().get(CommonSession.USER_SESSION_SRVTIME_OFFSET);
		// On the cached path the listener runs synchronously with a null response.
		if (srvtimeOffset != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis() + srvtimeOffset);
			
			SimpleDateFormat format = new SimpleDateFormat(GetCurretDateTimeResp.TIME_FORMAT,
					Locale.getDefault());
			listener.onGetCurTime(format.format(cal.getTime()), null);
		} else {
			PoolExecutor.executeAsync(new Runnable() {

				@Override
				public void run() {
					GeneralManager
							.GetCurretDateTime(new Callback<GetCurretDateTimeResp>() {

								@Override
								public void doInCallback(GetCurretDateTimeResp resp) {
									if (resp != null && resp.isSuccess()) {
										// The offset is saved before the listener receives the
										// server's own time string.
										setCurTime(resp.getData().CurrentTime);
										listener.onGetCurTime(resp.getData().CurrentTime, null);
									} else {
										// resp may itself be null here, when the request returned
										// nothing.
										listener.onGetCurTime(null, resp);
									}
								}
							});
				}
			});
		}
	}

	public void _getCityList(final GetCityListListener listener) {
		List<CityElem> list = (List<CityElem>) getSession().get(CommonSession.USER_SESSION_CITYSLIST);
		if (list != null) {
			listener.onGetCityListResult(list, null);
		} else {
			PoolExecutor.executeAsync(new Runnable() {

				@Override
				public void run() {
					GeneralManager.GetCitys(new Callback<GetCitysResp>() {

						@Override
						public void doInCallback(GetCitysResp resp) {
							if (resp != null && resp.isSuccess()) {
								setCitys(resp.getData());

								// Reading the list back from the Session gives the listener the
								// same list object that later cached calls return.
								List<CityElem> citylist = (List<CityElem>) getSession().get(CommonSession.USER_SESSION_CITYSLIST);
								listener.onGetCityListResult(citylist, null);
							} else {
								listener.onGetCityListResult(null, resp);
							}
						}
					});
				}
			});
		}
	}

	public void _getCityMap(final GetCityMapListener listener) {
		Map<String, CityElem> map = (Map<String, CityElem>) getSession().get(CommonSession.USER_SESSION_CITYSMAP);
		if (map != null) {
			listener.onGetCityMapResult(map, null);
		} else {
			PoolExecutor.executeAsync(new Runnable() {

				@Override
				public void run() {
					GeneralManager.GetCitys(new Callback<GetCitysResp>() {

						@Override
						public void doInCallback(GetCitysResp resp) {
							if (resp != null && resp.isSuccess()) {
								setCitys(resp.getData());

								Map<String, CityElem> map = (Map<String, CityElem>) getSession().get(CommonSession.USER_SESSION_CITYSMAP);
								listener.onGetCityMapResult(map, null);
							} else {
								listener.onGetCityMapResult(null, resp);
							}
						}
					});
				}
			});
		}
	}

	protected boolean _isLogin() {
		return getUserInfo() != null;
	}

	/**
	 * Only the user entry is removed; the time offset and the city data stay cached.
	 */
	protected void _logout() {
		getSession().remove(CommonSession.USER_SESSION_KEY);
	}
}
