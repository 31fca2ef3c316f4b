/*
 * Plain holder for one city: its code, display name, pinyin name and the code of its parent city,
 * all as strings.
 */
package com.peltano.it.shennan.model.general;

public class CityInfo {
	
	public String CityCode;
	
	public String CityName;
	
	public String PinYinName;
	
	public String ParentCityCode;
	
	public CityInfo(String cityCode, String cityName, String pinYinName, String parentCityCode) {
		this.CityCode = cityCode;
		this.CityName = cityName;
		this.PinYinName = pinYinName;
		this.ParentCityCode = parentCityCode;
	}
	
	/**
	 * Leaves all four fields null until they are set.
	 */
	public CityInfo() {
		
	}
}
