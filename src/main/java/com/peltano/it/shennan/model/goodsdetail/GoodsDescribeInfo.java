/*
 * One piece of a goods description, and mtype decides its kind. A null or unknown mtype makes both
 * isImage and isText return false, and the match is case-sensitive.
 */
package com.peltano.it.shennan.model.goodsdetail;

public class GoodsDescribeInfo {
	
	private static final String TYPE_TEXT = "text";
	
	private static final String TYPE_IMAGE = "image";
	
	public String content;
	
	public String mtype;
	
	public boolean isImage() {
		return TYPE_IMAGE.equals(mtype);
	}
	
	public boolean isText() {
		return TYPE_TEXT.equals(mtype);
	}
	
}
