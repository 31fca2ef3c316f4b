/*
 * Order comment data: adds seller comment, score and time to OrderCommonInfo, and nests an
 * item-level form adding status, score, comment and time to OrderGoodsCommonInfo.
 */
package com.peltano.it.shennan.model.order;

import com.peltano.it.shennan.activity.order.data.OrderCommonInfo;

/**
 * 订单评价信息
 */
public class OrderCommentInfo  extends OrderCommonInfo{
	public String SellerComment; 		// "订单评论",
	public String SellerCommentScore; 	// "订单评分",
	public String CommentDateTime; 		// "订单评论时间",
	
	/**
	 * 订单商品评价信息
	 */
	public static class OrderGoodsCommentInfo extends OrderGoodsCommonInfo{
		public String Status; 		// "产品评论状态
		public String GoodsScore; 	// 产品评分
		public String GoodsComment; // 产品评论
		public String CommentDateTime;	//评论时间
	}
}
