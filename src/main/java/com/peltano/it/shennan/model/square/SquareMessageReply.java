/*
 * Holds one reply to a square message: its own key, the parent message key, author, text, time and
 * position. The class extends only Object, so equality rests on MessageReplyPK alone. As a result,
 * replies in a list can be matched or deduplicated by that key.
 */
package com.peltano.it.shennan.model.square;

public class SquareMessageReply {
	/**
	 * 回复消息编号 string{xxxx - xxxx - xxxx - xxxx}
	 */
	public String MessageReplyPK;

	/**
	 * 廣場消息檔編號 string
	 */
	public String MessagePK;

	/**
	 * 用戶編號	string	{{xxxx-xxxx-xxxx-xxxx}}
	 */
	public String MemberUserPK;
	
	/**
	 * 內容	string	{.......}
	 */
	public String Content;
	
	/**
	 * 回复時間	string{}
	 */
	public String ReplyDateTime;
	
	/**
	 * 位置-經度	string{-}
	 */
	public String Longitude;
	
	/**
	 * 位置-緯度 string{}
	 */
	public String Latitude;
	
	/**
	 * 位置-精度 string{}
	 */
	public String Precision;
	
	/**
	 * 用戶信息
	 */
	public SquareMember MemberUser;

	public SquareMessageReply() {
		super();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts at 1 instead of a parent hash because no base class adds fields of its own.
		int result = 1;
		// Built from MessageReplyPK alone; a null key contributes 0.
		result = prime
				* result
				+ ((MessageReplyPK == null) ? 0 : MessageReplyPK.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SquareMessageReply other = (SquareMessageReply) obj;
		// Replies with the same MessageReplyPK are equal even if their content differs, and two
		// null keys also count as equal.
		if (MessageReplyPK == null) {
			if (other.MessageReplyPK != null)
				return false;
		} else if (!MessageReplyPK.equals(other.MessageReplyPK))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Includes the nested MemberUser, whose own toString supplies that part of the text.
		return "SquareMessageReply [MessageReplyPK=" + MessageReplyPK
				+ ", MessagePK=" + MessagePK + ", MemberUserPK="
				+ MemberUserPK + ", Content=" + Content + ", ReplyDateTime="
				+ ReplyDateTime + ", Longitude=" + Longitude + ", Latitude="
				+ Latitude + ", Precision=" + Precision + ", MemberUser="
				+ MemberUser + "]";
	}

}
