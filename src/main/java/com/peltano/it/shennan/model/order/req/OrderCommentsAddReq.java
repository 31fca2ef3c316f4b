/*
 * Builds the add-comments request from a time-consumption rating and a nested order comment. The
 * constructor turns the OrderComment, including its list of GoodsComment items, into a JSON string
 * with flexjson and stores it in Comment. The server therefore receives the comment as text, not
 * as nested fields.
 */
package com.peltano.it.shennan.model.order.req;

import com.peltano.it.shennan.model.base.BaseReq;

import flexjson.JSONSerializer;

import java.util.List;

/**
 * 请求 : Api/GoodsCommentsAdd <br>
 * 参数 : result={"TimeConsuing":"x","Comment":{"MemberPK":"xx","OrderPK":"xxx","comment":"xxxx","score":"xxxxx","Comments":[{"GoodsPK":"xxxxxx","comment":"xxxxxxx","score":"xxxxxxxx"},{"GoodsPK":"xxxxxxxx","comment":"xxxxxxxxx","score":"xxxxxxxxx"}]}}
 */
public class OrderCommentsAddReq extends BaseReq {
	private static final long serialVersionUID = -581252962421257058L;
	
	/** 时效评分 */
	public String TimeConsuing;
	/** 订单评价 */
	public String Comment;

	public OrderCommentsAddReq(String TimeConsuing, OrderComment comment) {
		super();
		this.TimeConsuing = TimeConsuing;
		// A fresh serializer is made per request, so the exclusions below apply only to this call.
		JSONSerializer jsonSerializer = new JSONSerializer();
		// 去除 class feild 字段
		jsonSerializer.exclude("class");
		// 排除 Comments 列表中的class feild 字段
		jsonSerializer.exclude("Comments.class");
		// deepSerialize also writes the Comments list elements. The two exclusions keep flexjson's
		// class-name property out of both the top level and each list item.
		this.Comment = jsonSerializer.deepSerialize(comment);
	}

	public static class OrderComment {
		/** 订单 PK */
		public String OrderPK;
		/** 会员 PK */
		public String MemberPK;
		/** 订单评分 */
		public String Score;
		/** 商品评价 */
		public String Comment;
		/** 商品评论 */
		public List<GoodsComment> Comments;
		
		/**
		 * The parameter order (MemberPK before OrderPK) differs from the field order. Because all
		 * but the last are Strings, swapped arguments still compile.
		 */
		public OrderComment(String MemberPK, String OrderPK, String Comment, String Score, List<GoodsComment> Comments) {
			super();
			this.MemberPK = MemberPK;
			this.OrderPK = OrderPK;
			this.Comment = Comment;
			this.Score = Score;
			this.Comments = Comments;
		}
	}

	public static class GoodsComment {
		/** 商品 PK */
		public String GoodsPK;
		/** 评论详情 */
		public String Comment;
		/** 商品评分 */
		public String Score;
		
		public GoodsComment(String GoodsPK, String Comment, String Score) {
			super();
			this.GoodsPK = GoodsPK;
			this.Comment = Comment;
			this.Score = Score;
		}
		
	}
}
