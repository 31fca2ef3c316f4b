/*
 * Request body that registers a member's device for push notifications, along with its longitude,
 * latitude and Baidu channel and user IDs.
 */
package com.peltano.it.shennan.model.general.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class UpdateNotificationInfoReq extends BaseReq {
	
	// 会员ID
	public String MemberUserPK;
	
	// 设备ID
	public String DeviceID;
	
	// 推送TOKEN
	public String PushToken;
	
	// 设备类型 1：安卓手机 2：Ipad 3：Iphone
	public String DeviceType;
	
	// 经度
	public String Longitude;
	
	// 纬度
	public String Latitude;

	// 百度CHANNEL_ID
	public String BaiDuChannelId;

	// 百度USER_ID
	public String BaiDuUserID;

	public UpdateNotificationInfoReq(String memberUserPK, String deviceID,
			String longitude, String latitude, String baiDuChannelId, String baiDuUserID) {
		this.MemberUserPK = memberUserPK;
		this.DeviceID = deviceID;
		// No separate token is passed in, so PushToken carries the same value as baiDuUserID.
		this.PushToken = baiDuUserID;
		// Always "1", the Android phone code listed for DeviceType above.
		this.DeviceType = "1";
		this.Longitude = longitude;
		this.Latitude = latitude;
		this.BaiDuChannelId = baiDuChannelId;
		this.BaiDuUserID = baiDuUserID;
	}

}
