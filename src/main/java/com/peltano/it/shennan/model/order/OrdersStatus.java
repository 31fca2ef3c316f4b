package com.peltano.it.shennan.model.order;

/**
 * 订单状态 (包含统计数量)
 */
public class OrdersStatus {
    
	/**
	 * Num stays a string; parse it before counting. A status that is never filled in stays null.
	 */
	public static class Status {
	    /** 状态名 */
		public String Description;
		/** 数量 */
		public String Num;
	}

	/** 状态 A 已确认 */
	public Status A;
	/** 状态 C 已取消 */
	public Status C;
	/** 状态 D 待评论 */
	public Status D;
	/** 状态 E 换货 */
	public Status E;
	/** 状态 F 配送中 */
	public Status F;
	/** 状态 N 待付款 */
	public Status N;
	/** 状态 P 待配送 */
	public Status P;
	/** 状态 R 退货 */
	public Status R;
	/** 状态 V 联系客服 */
	public Status V;
	/** 状态 W 等待退货入库 */
	public Status W;
}
