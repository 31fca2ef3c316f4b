/*
 * Request body for shops near the user: longitude, latitude and page index as strings, set by the
 * constructor or the public fields.
 */
package com.peltano.it.shennan.model.shop.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetShopListReq extends BaseReq {
	/**
	 * 用户经度
	 */
	public String longitude;

	/**
	 * 用户纬度
	 */
	public String latitude;

	/**
	 * 获取分页的页码
	 */
	public String PageIndex;

	public GetShopListReq() {
		super();
	}

	/**
	 * Longitude comes before latitude here, the reverse of the GoodsNearbyReq constructor.
	 */
	public GetShopListReq(String longitude, String latitude, String pageIndex) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
		this.PageIndex = pageIndex;
	}

}
