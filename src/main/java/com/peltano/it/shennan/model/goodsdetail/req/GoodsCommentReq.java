package com.peltano.it.shennan.model.goodsdetail.req;

import com.peltano.it.shennan.common.CommonConstants;
import com.peltano.it.shennan.model.base.BaseReq;

public class GoodsCommentReq extends BaseReq{
	public String GoodsPK;	
	public String PageIndex;
	public String PageSize;
		
	public GoodsCommentReq(String GoodsPK, String index){
		this.GoodsPK = GoodsPK;
		this.PageIndex = index;
		// Page size is always PAGESIZE; callers choose only the page index.
		this.PageSize = Integer.toString(CommonConstants.PAGESIZE);
	}

}
