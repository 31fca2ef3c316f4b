/*
 * Static entry points for the order server calls: confirming goods, placing orders, listing and
 * counting orders, cancelling, commenting and reading WeChat payment settings. Six of the methods
 * hand their request object, the caller's callback, a fixed endpoint and the response class to the
 * inherited request helper, which maps the reply into that class. GetWeChatMobileSetInfo sends no
 * request object. GetWeChatPayPreSetInfo passes its own parser instead of a class. No state is
 * shared beyond the log tag.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.protocol.Callback;
import com.peltano.it.shennan.model.base.BaseManager;
import com.peltano.it.shennan.model.base.BaseResp;
import com.peltano.it.shennan.model.order.req.AddOrdersReq;
import com.peltano.it.shennan.model.order.req.ConfirmOrderGoodsReq;
import com.peltano.it.shennan.model.order.req.GetWeChatPayPreSetInfoReq;
import com.peltano.it.shennan.model.order.req.OrderCancelReq;
import com.peltano.it.shennan.model.order.req.OrderCommentsAddReq;
import com.peltano.it.shennan.model.order.req.OrderListUserReq;
import com.peltano.it.shennan.model.order.req.OrderStatusSummaryReq;
import com.peltano.it.shennan.model.order.resp.AddOrdersResp;
import com.peltano.it.shennan.model.order.resp.ConfirmOrderGoodsResp;
import com.peltano.it.shennan.model.order.resp.GetWeChatMobileSetInfoResp;
import com.peltano.it.shennan.model.order.resp.OrderCancelResp;
import com.peltano.it.shennan.model.order.resp.OrderCommentsAddResp;
import com.peltano.it.shennan.model.order.resp.OrderListUserResp;
import com.peltano.it.shennan.model.order.resp.OrderStatusSummaryResp;

import org.json.JSONObject;

/** 订单相关请求的处理 */
public class OrderManager extends OrderCommonManager {
    
	private static final String TAG = "OrderManager";

	/**
	 * The constructor is private and every public method is static, so callers go through the
	 * class itself; the log line runs only if an instance is created from inside the class.
	 */
	private OrderManager() {
		super();
		AppLog.d(TAG, "OrderManager init...");
	}

	/** 确认订单商品 */
	public static ConfirmOrderGoodsResp ConfirmOrderGoods(ConfirmOrderGoodsReq req,
			Callback<ConfirmOrderGoodsResp> callback) {
		// The endpoint string and the response class must match what the server returns, because
		// the helper maps the reply into ConfirmOrderGoodsResp.
		return request(req, callback, "https://api.shop.example/Api/ConfirmOrderGoods", ConfirmOrderGoodsResp.class);
	}

	/** 下单 */
	public static AddOrdersResp AddOrders(AddOrdersReq req, Callback<AddOrdersResp> callback) {
		return request(req, callback, "https://api.shop.example/Api/AddOrders", AddOrdersResp.class);
	}

	/** 获取订单列表 */
	public static OrderListUserResp OrderListForUser(OrderListUserReq req, Callback<OrderListUserResp> callback) {
		return request(req, callback, "https://api.shop.example/Api/OrderListForUser", OrderListUserResp.class);
	}

	/** 订单状态统计 */
	public static OrderStatusSummaryResp OrderStatusSummary(OrderStatusSummaryReq req, Callback<OrderStatusSummaryResp> callback) {
		return request(req, callback, "https://api.shop.example/Api/OrdersStausSummary", OrderStatusSummaryResp.class);
	}

	/** 订单取消 */
	public static OrderCancelResp MemberCancelOrders(OrderCancelReq req, Callback<OrderCancelResp> callback) {
		return request(req, callback, "https://api.shop.example/Api/MemberCannelOrders", OrderCancelResp.class);
	}

	/** 添加商品评论 */
	public static OrderCommentsAddResp AddOrderComments(OrderCommentsAddReq req, Callback<OrderCommentsAddResp> callback) {
		return request(req, callback, "https://api.shop.example/Api/GoodsCommentsAdd", OrderCommentsAddResp.class);
	}

	/** 获取 微信支付开发 的 公众号设置参数 */
	public static GetWeChatMobileSetInfoResp GetWeChatMobileSetInfo(Callback<GetWeChatMobileSetInfoResp> callback) {
		// This uses the request overload that takes no request object, so only the callback,
		// endpoint and response class are passed.
		return request(callback, "https://api.shop.example/Api/GetWeChatMobileSetInfo", GetWeChatMobileSetInfoResp.class);
	}

	/**
	 * 获取 微信支付预下单 需要的 支付参数
	 * 
	 * @return 返回json数据 (data 字段为 JSONObject)
	 */
	public static BaseResp GetWeChatPayPreSetInfo(
			GetWeChatPayPreSetInfoReq req, Callback<BaseResp> callback) {
		// The reply's data is not fixed enough to map into a class, so the caller's callback
		// receives a BaseResp whose data is a raw JSONObject.
		return request(req, callback,
				"https://api.shop.example/Api/GetWeChatPayPreSetInfo", new BaseManager.ReponseInvoke() {
			@Override
			public BaseResp invoke(String response) throws Exception {
				// The getters used below throw JSONException if "code", "message" or "data" is
				// missing, or if "data" is not an object; invoke lets that exception propagate.
				JSONObject jsn = new JSONObject(response);
				BaseResp<JSONObject> result = new BaseResp<JSONObject>(jsn.getString("code"), jsn.getString("message"));
				// The whole "data" object is kept as it is, so callers read the payment parameters
				// by key.
				result.setData(jsn.getJSONObject("data"));
				return result;
			}

		});
	}

}
