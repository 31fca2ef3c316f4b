/*
 * Keeps a device location record and a map-view record, plus a shared static default, and lets two
 * flags choose which one every getter reads, with useDefault taking precedence over useLocation.
 * Records are filled from Baidu reverse-geocode results through the private set method. Instances
 * are only created through read, which builds an empty instance and hands it to
 * MySharedPreferences.readPosition to fill. save hands the whole object to
 * MySharedPreferences.savePosition.
 */
package com.peltano.it.shennan.common.bdmap;

import android.content.Context;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.MySharedPreferences;

/**
 *	保存位置信息
 */
public class PositionInfo {

	/**
	 * Coordinates plus address parts for one place; init makes every string field an empty string,
	 * so a fresh record has no null names until a setter or reverse-geocode result puts one there.
	 */
	public static class PositionData {
		public double mLatitude; // 纬度
		public double mLongitude; // 经度
		public String mProvince; // 省 名称
		public String mCity; // 市　名称
		public String mDistrict; // 区／县名称
		public String mStreet; // 街道名称
		public String mStreetNumber; // 门牌号
		public String mPoiName; // POI名称

		/**
		 * Chains to this() first so init empties the strings, then sets the POI name; a null
		 * poiName passed here stays null.
		 */
		private PositionData(double latitude, double longitude, String poiName) {
			this();
			mLatitude = latitude;
			mLongitude = longitude;
			mPoiName = poiName;
		}

		private PositionData() {
			init();
		}

		private void init() {
			mProvince = "";
			mCity = "";
			mDistrict = "";
			mStreet = "";
			mStreetNumber = "";
			mPoiName = "";
		}

		/**
		 * Delegates to the static getViewName, so an empty POI name falls back to district, street
		 * and number.
		 */
		private String getViewName() {
			return PositionInfo.getViewName(mPoiName, mDistrict, mStreet, mStreetNumber);
		}

		public double getLatitude() {
			return mLatitude;
		}

		public void setLatitude(double latitude) {
			mLatitude = latitude;
		}

		public double getLongitude() {
			return mLongitude;
		}

		public void setLongitude(double longitude) {
			mLongitude = longitude;
		}

		public String getProvince() {
			return mProvince;
		}

		public void setProvince(String province) {
			mProvince = province;
		}

		public String getCity() {
			return mCity;
		}

		public void setCity(String city) {
			mCity = city;
		}

		public String getDistrict() {
			return mDistrict;
		}

		public void setDistrict(String district) {
			mDistrict = district;
		}

		public String getStreet() {
			return mStreet;
		}

		public void setStreet(String street) {
			mStreet = street;
		}

		public String getStreetNumber() {
			return mStreetNumber;
		}

		public void setStreetNumber(String streetNumber) {
			mStreetNumber = streetNumber;
		}

		public String getPoiName() {
			return mPoiName;
		}

		public void setPoiName(String poiName) {
			mPoiName = poiName;
		}
	}

	/**
	 * Static and shared by all PositionInfo instances; every getter reads it while useDefault is
	 * true, whatever the other two records hold.
	 */
	public static PositionData defaultPosition = new PositionData(22.545775, 114.110485, "世界金融大厦");

	/**
	 * Only consulted when useDefault is false; true reads location, false reads viewPosition.
	 */
	private boolean useLocation; // 当前页面选择的位置，true(使用定位信息,否视图信息)
	private boolean useDefault; // 当前页面选择的位置, true(使用默认信息)
	private PositionData location; // 定位信息
	private PositionData viewPosition; // 视图信息

  // get PositionInfo from SharedPreferences
	public static PositionInfo read(Context context) {
		PositionInfo info = newInstance();
		MySharedPreferences.readPosition(context, info);
		return info;
	}

	// create a PositionInfo
	private static PositionInfo newInstance() {
		return new PositionInfo();
	}

	/**
	 * Private, so callers go through read, which fills the instance from preferences.
	 */
	private PositionInfo() {
		init();
	}

	/**
	 * useDefault is not set here and keeps its field default of false, so a new instance reads
	 * from location.
	 */
	private void init() {
		location = new PositionData();
		viewPosition = new PositionData();
		useLocation = true; // 设置使用定位信息
	}

	/**
	 * Coordinates are written first, then init wipes every string field, so no address text from
	 * an earlier result survives. When getAddressDetail returns null the record ends with the new
	 * coordinates, empty address parts and an empty POI name; the poiName argument is dropped in
	 * that case.
	 */
	private void set(ReverseGeoCodeResult result, String poiName, PositionData position) {
		ReverseGeoCodeResult.AddressComponent addr = result.getAddressDetail();
		position.mLatitude = result.getLocation().latitude;
		position.mLongitude = result.getLocation().longitude;
		position.init();
		if (null != addr) {
			position.mProvince = addr.province;
			position.mCity = addr.city;
			position.mDistrict = addr.district;
			position.mStreet = addr.street;
			position.mStreetNumber = addr.streetNumber;
			position.mPoiName = poiName;
		}
	}

  // get location PositionData
	public PositionData getLocation() {
		return location;
	}

  // set location PositionData
	public void setLocation(PositionData location) {
		this.location = location;
	}

  // get viewPosition PositionData
	public PositionData getViewPosition() {
		return viewPosition;
	}

  // set viewPosition PositionData
	public void setViewPosition(PositionData viewPosition) {
		this.viewPosition = viewPosition;
	}

  // are you use location PositionData?
	public boolean isUseLocation() {
		return useLocation;
	}

  // set location mode
	public void setUseLocation(boolean useLocation) {
		this.useLocation = useLocation;
	}

  // are you use default position?
	public boolean isUseDefault() {
		return useDefault;
	}

  // set default mode
	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}

  ////////////////////////////////////
  // ReverseGeoCodeResult :  Reverse Geo Code Result 逆地理编码返回结果类
  // 反向地理编码是根据坐标点得到具体的机构、村庄等信息。
  ////////////////////////////////////
	// 保存定位信息
	public void setLocation (ReverseGeoCodeResult result, String poiName) {
		set(result, poiName, location);
	}
	// 保存当前视图信息
	public void setViewPosition(ReverseGeoCodeResult result, String poiName) {
		set(result, poiName, viewPosition);
	}
  // Get Latitude
	public double getLatitude() {
		// Each getter uses the same choice: useDefault true gives defaultPosition; otherwise
		// useLocation true gives location, and false gives viewPosition.
		return useDefault ? defaultPosition.mLatitude : (useLocation ? location.mLatitude : viewPosition.mLatitude);
	}
  // Get Longitude
	public double getLongitude() {
		return useDefault ? defaultPosition.mLongitude : (useLocation ? location.mLongitude : viewPosition.mLongitude);
	}
  // Get Province
	public String getProvince() { // 省 名称
		return useDefault ? defaultPosition.mProvince : (useLocation ? location.mProvince : viewPosition.mProvince);
	}
	// 市　名称
	public String getCity() {
		return useDefault ? defaultPosition.mCity : (useLocation ? location.mCity : viewPosition.mCity);
	}
	// 区／县名称
	public String getDistrict() {
		return useDefault ? defaultPosition.mDistrict : (useLocation ? location.mDistrict : viewPosition.mDistrict);
	}
	// 街道名称
	public String getStreet() {
		return useDefault ? defaultPosition.mStreet : (useLocation ? location.mStreet : viewPosition.mStreet);
	}
	// 门牌号
	public String getStreetNumber() {
		return useDefault ? defaultPosition.mStreetNumber : (useLocation ? location.mStreetNumber : viewPosition.mStreetNumber);
	}
	// POI名称
	public String getPoiName() {
		return useDefault ? defaultPosition.mPoiName : (useLocation ? location.mPoiName : viewPosition.mPoiName);
	}

	public String getViewName() {
		// Picks the record with the same rule as the other getters, then builds its display name.
		return useDefault ? defaultPosition.getViewName() : (useLocation ? location.getViewName() : viewPosition.getViewName());
	}

	// POI名称为空时，用区、街道和门牌号拼出显示名称
	public static String getViewName(String poiName, String district, String street, String streetNumber) {
		// Parts are joined with no separator and null parts count as empty. For example, an empty
		// poiName with district "Futian", a null street and number "8" gives "Futian8"; if all
		// three are null the result is "".
		if (StringUtils.isEmpty(poiName)) {
			StringBuffer sb = new StringBuffer();
			sb.append(district == null ? "" : district);
			sb.append(street == null ? "" : street);
			sb.append(streetNumber == null ? "" : streetNumber);
			poiName = sb.toString();
		}
		return poiName;
	}

	/**
	 * Writes this object, including both flags and both records, through
	 * MySharedPreferences.savePosition.
	 */
	public void save(Context context) {
		MySharedPreferences.savePosition(context, this);
	}
}
