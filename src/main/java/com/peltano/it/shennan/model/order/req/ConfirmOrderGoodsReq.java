/*
 * Builds the confirm-goods request, whose OrderGoods field carries the goods list as a JSON
 * string. Callers first turn their list into a string with toGoodsJSON, then pass that string to
 * the constructor.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.json.JsonUtil;
import com.peltano.it.shennan.model.base.BaseReq;
import com.peltano.it.shennan.model.order.ConfirmOrderReqCarGoodsInfo;

import java.util.List;

/** 确认订单信息 /Api/ConfirmOrderGoods */
public class ConfirmOrderGoodsReq extends BaseReq {
	
	private final static String TAG = "ConfirmOrderGoodsReq";

	private static final long serialVersionUID = -6488900891871101754L;
	
	/** 请求为json字符串（必传参数） {\"Goodspk\":\"商品pk\"} <br> 
	 *  说明: 这里要使用 {@link #toGoodsJSON(List)} 的值来初始化
	 */
	public String OrderGoods;

	/**
	 * @param goodsJSON
	 * @see #toGoodsJSON(List)
	 */
	public ConfirmOrderGoodsReq(String goodsJSON) {
		// The string is stored as given, with no check that it is valid JSON.
		super();
		this.OrderGoods = goodsJSON;
	}

	/**
	 * 给成员变量(OrderGoods)赋值
	 * @param goodsList 商品列表
	 * @return {"Goodspk":"商品pk"}
	 */
	public static String toGoodsJSON(List<ConfirmOrderReqCarGoodsInfo> goodsList) {
		
		// This fallback is what callers get if serialization throws; the stack trace is logged and
		// no exception reaches them.
		String goodsJSON = "{}";
		
		try {
			goodsJSON = JsonUtil.Serialize(goodsList);
		} catch (Exception e) {
			AppLog.printStackTrace(TAG, e);
		}
		
		return goodsJSON;
	}
}
