package com.peltano.it.shennan.model.goodsdetail;

import java.util.List;

public class GoodsCommentInfo {

	// 商品名称
	public String GoodsName;
	
	// 店铺名称
	public String SellerName;
	
	// 商品评论数据
	public List<Comment> GoodsComment;
	
	/**
	 * Static nested, so it can be built without a GoodsCommentInfo instance. Score and Status are
	 * text, not numbers.
	 */
	public static class Comment {
		// 买家昵称
		public String NickName;
		
		// 买家ID
		public String MemberID;
		
		public String MemberPK;
		
		// 评论内容
		public String Comment;
		
		// 评论时间
		public String CommentDateTime;
		
		// 评论ID
		public String CommentPK;
		
		// 订单编号
		public String OrderPK;
		
		// 星级 1-5(1分-5分,分数越高表示服务越好)
		public String Score;
		
		// 审核状态 0：禁用，1启用，2等待审核
		public String Status;
	}

}
