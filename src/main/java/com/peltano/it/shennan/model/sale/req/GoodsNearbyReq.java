/*
 * Request body for the nearby-goods query: the page index plus latitude and longitude, all
 * strings, filled by the single constructor.
 */
package com.peltano.it.shennan.model.sale.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GoodsNearbyReq extends BaseReq {

	private static final long serialVersionUID = 3920668646539215442L;

	public String PageIndex;

	public String latitude;
	public String longitude;

	public GoodsNearbyReq(String pageIndex, String latitude, String longitude) {
		super();
		this.PageIndex = pageIndex;
		this.latitude = latitude;
		this.longitude = longitude;
	}

}
