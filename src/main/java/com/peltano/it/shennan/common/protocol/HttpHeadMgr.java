/*
 * Keeps the values that outgoing requests carry as headers: an app version read once at
 * construction, a device id persisted in shared preferences, and a login token set by callers. The
 * single instance comes from getHeadMgr. init must run with a Context before requests so that the
 * id is loaded. doSetHttpReqeustHeader then stamps each request, including a fresh RSA-encrypted
 * token built from the id and the current time.
 */
package com.peltano.it.shennan.common.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.peltano.it.shennan.app.App;
import com.peltano.it.shennan.common.CommonConstants.Http;
import com.peltano.it.shennan.common.crypt.RSA;
import com.peltano.it.shennan.db.MySharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpRequest;

public class HttpHeadMgr {
	public final String TAG = getClass().getSimpleName();

	private String uuid = "";
	private String app_version;
	private String ltoken = "";

	private HttpHeadMgr() {
		PackageInfo info = App.getInstance().getAppPackageInfo();
		if (info != null) {
			// For example, versionName "2.1" with versionCode 37 gives "2.1(0037)". With no
			// package info, the fixed "1.0.0" is used.
			app_version = String.format("%s(%04d)", info.versionName,
					info.versionCode);
		} else {
			app_version = "1.0.0";
		}
	}

	/**
	 * A null read means no id has been stored yet, so a random UUID is made and saved; the same id
	 * is then reused on every later launch.
	 */
	private void loadUUID(Context app) {
		uuid = MySharedPreferences.readUUID(app);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			MySharedPreferences.saveUUID(app, uuid);
		}
	}

	/**
	 * The id is followed by fourteen digits of local time to the second, so the token changes
	 * every second and repeats within one.
	 */
	private String getRToken() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());//设置日期格式
		StringBuffer sb = new StringBuffer();
		sb.append(uuid);
		sb.append(df.format(Calendar.getInstance().getTime()));// 获取当前系统时间
		return sb.toString();
	}

	private String getEncryptRToken() {
		return RSA.encrypt(getRToken());
	}

	private static volatile HttpHeadMgr head;

	public static HttpHeadMgr getHeadMgr() {
		if (head == null) {
			synchronized (HttpHeadMgr.class) {
				if (head == null) {
					head = new HttpHeadMgr();
				}
			}
		}
		return head;
	}

	/**
	 * Until this runs, uuid keeps its initial value, and that value is what the unique-id header
	 * and the token carry.
	 */
	public synchronized void init(Context context) {
		loadUUID(context);
	}
	
	public synchronized void setLToken(String ltoken) {
		this.ltoken = ltoken;
	}
	
	public String getLToken() {
		return ltoken;
	}
	
	public String getUUID() {
		return uuid;
	}

	public synchronized void doSetHttpReqeustHeader(HttpRequest request) {
		request.addHeader(Http.HEADER_APP_VERSION_KEY, app_version);
		request.addHeader(Http.HEADER_SDK_VERSION_KEY,
				String.valueOf(android.os.Build.VERSION.SDK_INT));
		request.addHeader(Http.HEADER_MOCK_KEY, Http.HEADER_MOCK_VALUE);
		request.addHeader(Http.HEADER_MODULE_KEY, Http.HEADER_MODULE_VALUE);
		request.addHeader(Http.HEADER_UNIQUEID_KEY, uuid);
		request.addHeader(Http.HEADER_RTOKEN_KEY, getEncryptRToken());
		// A null login token is sent as an empty header value rather than left out.
		request.addHeader(Http.HEADER_LTOKEN_KEY, ltoken == null ? "" : ltoken);
		printAllHeads(request);
	}

	private void printAllHeads(HttpRequest request) {
	}

}
