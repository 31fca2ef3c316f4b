/*
 * Keeps app settings in separate private SharedPreferences files: the last position, a device
 * UUID, the traffic-saving flag and a saved login. The account and password are DES-encrypted with
 * the class key and Base64-encoded before storage, and decoded on read. Position fields are
 * written as strings and parsed back. Every write uses commit, which returns only once the data is
 * written, and only the two position methods are synchronized.
 */
package com.peltano.it.shennan.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.common.bdmap.PositionInfo;
import com.peltano.it.shennan.common.crypt.DES;
import com.peltano.it.shennan.common.util.StringUtils;

public class MySharedPreferences {
	private static final String PREFERENCES_NAME_ACCOUNT = "pref_acc";
	private static final String PREF_UUID = "puuid";
	private static final String PREFERENCES_NAME_UUID = "pref_uuid";
	private static final String PREFERENCES_NAME_POSITIONINFO = "pref_lstlocationinfo";
	private static final String LATITUDE = "latitude";
	private static final String LONGITUDE = "longitude";
	private static final String PROVINCE = "province";
	private static final String CITY = "city";
	private static final String DISTRICT = "district";
	private static final String STREET = "street";
	private static final String STREETNUMBER = "streetNumber";
	private static final String POINAME = "poiName";
	/**
	 * The _L keys hold position.getLocation() and the unsuffixed keys hold
	 * position.getViewPosition(); both sets share one file.
	 */
	private static final String LATITUDE_L = "latitude_l";
	private static final String LONGITUDE_L = "longitude_l";
	private static final String PROVINCE_L = "province_l";
	private static final String CITY_L = "city_l";
	private static final String DISTRICT_L = "district_l";
	private static final String STREET_L = "street_l";
	private static final String STREETNUMBER_L = "streetNumber_l";
	private static final String POINAME_L = "poiName_l";
	private static final String USELOCATION = "uselocation";
	private static final String USEDEFAULT_LOCATION= "usedefault_location";
	/**
	 * Key used by DES in both directions. encrypt and decrypt must use the same one, or stored
	 * accounts no longer decode.
	 */
	static private byte key[] = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
	private static final String PREFERENCES_NAME_POORFLOW = "pref_poorflow";
	private static final String POORFLOW = "poorflow";
	private static final String ACCOUNT = "acc";
	private static final String PASSWORD = "psw";
	
	// 对字符串用DES算法进行加密，然后转为Base64
	private static String encrypt(final String s) {
		// Returns an empty string instead of throwing when the input is null or encoding or DES
		// fails. Base64.DEFAULT output ends with a line break, which decrypt's Base64.decode
		// accepts.
		String ret = "";
		try {
			byte[] src = s.getBytes("UTF-8");
			src = DES.encrypt(src, key);
			ret = Base64.encodeToString(src, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	// 将Base64转为字节数组，然后用DES算法进行解密到字符串
	private static String decrypt(String s) {
		String ret = "";
		// Decoding sits outside the try, so malformed Base64 reaches the caller as
		// IllegalArgumentException. A DES or charset failure yields an empty string instead.
		byte[] src = Base64.decode(s, Base64.DEFAULT);
		try {
			src = DES.decrypt(src, key);
			ret = new String(src, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Null text fields are stored as empty strings, and coordinates as Double.toString text, so a
	 * latitude of 22.54 is stored as "22.54".
	 */
	public static synchronized void savePosition(Context context, final PositionInfo position) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_POSITIONINFO, Context.MODE_PRIVATE);
		preferences.edit()
			.putString(LATITUDE, Double.toString(position.getViewPosition().getLatitude()))
			.putString(LONGITUDE, Double.toString(position.getViewPosition().getLongitude()))
			.putString(PROVINCE, (position.getViewPosition().getProvince() == null) ? "" : position.getViewPosition().getProvince())
			.putString(CITY, (position.getViewPosition().getCity() == null) ? "" : position.getViewPosition().getCity())
			.putString(DISTRICT, (position.getViewPosition().getDistrict() == null) ? "" : position.getViewPosition().getDistrict())
			.putString(STREET, (position.getViewPosition().getStreet() == null) ? "" : position.getViewPosition().getStreet())
			.putString(STREETNUMBER, (position.getViewPosition().getStreetNumber() == null) ? "" : position.getViewPosition().getStreetNumber())
			.putString(POINAME, (position.getViewPosition().getPoiName() == null) ? "" : position.getViewPosition().getPoiName())
			.putString(LATITUDE_L, Double.toString(position.getLocation().getLatitude()))
			.putString(LONGITUDE_L, Double.toString(position.getLocation().getLongitude()))
			.putString(PROVINCE_L, (position.getLocation().getProvince() == null) ? "" : position.getLocation().getProvince())
			.putString(CITY_L, (position.getLocation().getCity() == null) ? "" : position.getLocation().getCity())
			.putString(DISTRICT_L, (position.getLocation().getDistrict() == null) ? "" : position.getLocation().getDistrict())
			.putString(STREET_L, (position.getLocation().getStreet() == null) ? "" : position.getLocation().getStreet())
			.putString(STREETNUMBER_L, (position.getLocation().getStreetNumber() == null) ? "" : position.getLocation().getStreetNumber())
			.putString(POINAME_L, (position.getLocation().getPoiName() == null) ? "" : position.getLocation().getPoiName())
			.putBoolean(USELOCATION, position.isUseLocation())
			.putBoolean(USEDEFAULT_LOCATION, position.isUseDefault())
			.commit();
	}
	
	/**
	 * Fills the caller's PositionInfo in place rather than returning a new one.
	 */
	public static synchronized void readPosition(Context context, PositionInfo position) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_POSITIONINFO, Context.MODE_PRIVATE);
		// Defaults apply only when a key was never written, and they also go through
		// Double.parseDouble, so they must be numeric strings. A position saved with a null city
		// reads back as "" rather than DEFAULT_CITY, because the key exists.
		position.getViewPosition().setLatitude(Double.parseDouble(preferences.getString(LATITUDE, CommonConstants.DEFAULT_LATITUDE)));
		position.getViewPosition().setLongitude(Double.parseDouble(preferences.getString(LONGITUDE, CommonConstants.DEFAULT_LONGITUDE)));
		position.getViewPosition().setProvince(preferences.getString(PROVINCE, ""));
		position.getViewPosition().setCity(preferences.getString(CITY, CommonConstants.DEFAULT_CITY));
		position.getViewPosition().setDistrict(preferences.getString(DISTRICT, ""));
		position.getViewPosition().setStreet(preferences.getString(STREET, ""));
		position.getViewPosition().setStreetNumber(preferences.getString(STREETNUMBER, ""));
		position.getViewPosition().setPoiName(preferences.getString(POINAME, CommonConstants.DEFAULT_POINAME));
		position.getLocation().setLatitude(Double.parseDouble(preferences.getString(LATITUDE_L, CommonConstants.DEFAULT_LATITUDE)));
		position.getLocation().setLongitude(Double.parseDouble(preferences.getString(LONGITUDE_L, CommonConstants.DEFAULT_LONGITUDE)));
		position.getLocation().setProvince(preferences.getString(PROVINCE_L, ""));
		position.getLocation().setCity(preferences.getString(CITY_L, CommonConstants.DEFAULT_CITY));
		position.getLocation().setDistrict(preferences.getString(DISTRICT_L, ""));
		position.getLocation().setStreet(preferences.getString(STREET_L, ""));
		position.getLocation().setStreetNumber(preferences.getString(STREETNUMBER_L, ""));
		position.getLocation().setPoiName(preferences.getString(POINAME_L, CommonConstants.DEFAULT_POINAME));
		// Both flags read as true until the first save.
		position.setUseLocation(preferences.getBoolean(USELOCATION, true));
		position.setUseDefault(preferences.getBoolean(USEDEFAULT_LOCATION, true));
	}
	
	public static void saveUUID(Context context, String uuid) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_UUID, Context.MODE_PRIVATE);
		preferences.edit()
				.putString(PREF_UUID, uuid)
				.commit();
	}
	
	public static String readUUID(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_UUID, Context.MODE_PRIVATE);
		// Null means no UUID has been saved yet.
		return preferences.getString(PREF_UUID, null);
	}
	
	/**
	 * 是否省流量模式
	 */
	public static boolean isPoorFlow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_POORFLOW, Context.MODE_PRIVATE);
		// Traffic-saving mode counts as on until setPoorFlow stores false.
		return preferences.getBoolean(POORFLOW, true);
	}
	
	/**
	 * 设置省流量模式
	 */
	public static void setPoorFlow(Context context, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_POORFLOW, Context.MODE_PRIVATE);
		preferences.edit()
				.putBoolean(POORFLOW, value)
				.commit();
	}
	
	public static void saveAccount(Context context, String account, String password) {
		// When either value is empty nothing is written, so the previous account and password stay
		// in place.
		if(StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
			return;
		}
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCOUNT, Context.MODE_PRIVATE);
		String pass = encrypt(password);
		String acc = encrypt(account);
		preferences.edit()
				.putString(ACCOUNT, acc)
				.putString(PASSWORD, pass)
				.commit();
	}
	
	public static String readAccount(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCOUNT, Context.MODE_PRIVATE);
		String ret = preferences.getString(ACCOUNT, null);
		// A null or empty stored value is returned as it is, without decrypting. Otherwise the
		// decrypted text is returned, or "" if DES fails.
		if(!StringUtils.isEmpty(ret)) {
			ret = decrypt(ret);
		}
		return ret;
	}
	
	/**
	 * Handles the password entry the same way readAccount handles the account.
	 */
	public static String readPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME_ACCOUNT, Context.MODE_PRIVATE);
		String ret = preferences.getString(PASSWORD, null);
		if(!StringUtils.isEmpty(ret)) {
			ret = decrypt(ret);
		}
		return ret;
	}
}
