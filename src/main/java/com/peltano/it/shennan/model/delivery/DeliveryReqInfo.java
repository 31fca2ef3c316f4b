/*
 * Address payload for add, modify and delete requests; each request's constructor stores it as a
 * JSON string from the inherited toJson. It carries the address fields of DeliveryInfo, without
 * paging, sort or CityName. The two constants supply "0" for a new address key and for a
 * non-default flag.
 */
package com.peltano.it.shennan.model.delivery;

import com.peltano.it.shennan.model.base.BaseEntity;

public class DeliveryReqInfo extends BaseEntity {

	private static final long serialVersionUID = 6303781899858935214L;

	/**
	 * DeliveryAddressPK(收货地址标识)
	 */
	public static final String DEFAULT_DELIVERYADDRESSPK = "0";
	/**
	 * 是否默认(1是，0否)
	 */
	public static final String DEFAULT_ISDEFAULT = "0";// "否"
	/**
	 * All values are strings, including the default flag and the timestamp.
	 */
	public String CityCode;
	public String MobilePhoneNumber;
	public String ModifyDateTime;
	public String RecipientName;
	public String DeliveryAddressPK;
	public String DetailAddress;
	public String MemberPK;
	public String IsDefault;
	public String Telephone;

	
	public DeliveryReqInfo() {
		super();
	}
	
	/**
	 * Takes nine strings positionally, in the same order as the field declarations, so swapped
	 * arguments of the same type compile without error.
	 */
	public DeliveryReqInfo(String cityCode, String mobilePhoneNumber,
			String modifyDateTime, String recipientName,
			String deliveryAddressPK, String detailAddress, String memberPK,
			String isDefault, String telephone) {
		super();
		CityCode = cityCode;
		MobilePhoneNumber = mobilePhoneNumber;
		ModifyDateTime = modifyDateTime;
		RecipientName = recipientName;
		DeliveryAddressPK = deliveryAddressPK;
		DetailAddress = detailAddress;
		MemberPK = memberPK;
		IsDefault = isDefault;
		Telephone = telephone;
	}

	@Override
	public String toString() {
		return "DeliveryReqInfo [CityCode=" + CityCode
				+ ", MobilePhoneNumber=" + MobilePhoneNumber
				+ ", ModifyDateTime=" + ModifyDateTime + ", RecipientName="
				+ RecipientName + ", DeliveryAddressPK=" + DeliveryAddressPK
				+ ", DetailAddress=" + DetailAddress + ", MemberPK=" + MemberPK
				+ ", IsDefault=" + IsDefault + ", Telephone=" + Telephone + "]";
	}
	
	
}
