/*
 * A delivery address as used for display and listing, plus paging and sort fields. isDefault turns
 * the string flag into a boolean. detailAddress builds a full address by putting the city's
 * description from a lookup map in front of the street text.
 */
package com.peltano.it.shennan.model.delivery;

import com.peltano.it.shennan.common.session.CityElem;

import java.util.Map;

public class DeliveryInfo {

	
	/**
	 * Paging and ordering values are kept as strings, alongside the address data.
	 */
	public String PageSize;
	public String PageIndex;
	public String OrderBy;	
	
	public String DeliveryAddressPK;//收货地址标识
	public String MemberPK;//（匿名ID）
	public String CityCode;//地点编码
	public String RecipientName;//收货人名
	public String DetailAddress;//详细地址
	public String MobilePhoneNumber;//手机号码
	public String Telephone;//电话
	public String IsDefault;//是否默认(1是，0否)
	public String ModifyDateTime;//修改时间
	public String CityName;//城市名称
	
	
	/**
	 * Returns true only for "1", "Y" or "y". Null, "0" and any other text give false. The
	 * deliveryInfo argument itself must be non-null.
	 */
	public static boolean isDefault(DeliveryInfo deliveryInfo){
		if("1".equals(deliveryInfo.IsDefault) || "Y".equals(deliveryInfo.IsDefault) || "y".equals(deliveryInfo.IsDefault)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Uses this object's own CityCode and DetailAddress.
	 */
	public String detailAddress(Map<String, CityElem> cityMap){
		return detailAddress(cityMap, CityCode,DetailAddress);
	}
	
	
	/**
	 * Falls back to DetailAddress unchanged when cityMap or CityCode is null, or when the code is
	 * not in the map. Otherwise the city description is prefixed with no separator. For example,
	 * code "C1" mapping to "X City" with "12 Road" gives "X City12 Road". String.valueOf turns a
	 * null description into the text "null".
	 */
	public static String detailAddress(Map<String, CityElem> cityMap,String CityCode,String DetailAddress){
		String detailAddress = DetailAddress;
		
		if (cityMap != null && CityCode != null){
			CityElem elemout = null;
			elemout = cityMap.get(CityCode);
			if (elemout != null){
				detailAddress = new StringBuilder(String.valueOf(elemout.getCityDescribe())).append(detailAddress).toString();
			}
		}
		return detailAddress;
	}


	@Override
	public String toString() {
		return "DeliveryInfo [PageSize=" + PageSize + ", PageIndex="
				+ PageIndex + ", OrderBy=" + OrderBy + ", DeliveryAddressPK="
				+ DeliveryAddressPK + ", MemberPK=" + MemberPK + ", CityCode="
				+ CityCode + ", RecipientName=" + RecipientName
				+ ", DetailAddress=" + DetailAddress + ", MobilePhoneNumber="
				+ MobilePhoneNumber + ", Telephone=" + Telephone
				+ ", IsDefault=" + IsDefault + ", ModifyDateTime="
				+ ModifyDateTime + ", CityName=" + CityName + "]";
	}
	
	
}
