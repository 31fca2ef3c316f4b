/*
 * Holds one square message as the server returns it: author, text, time, position, like and
 * favourite flags, and nested images and replies. Identity rests on MessagePK. equals compares
 * only the class and MessagePK, while hashCode also mixes in BaseEntity's hash.
 */
package com.peltano.it.shennan.model.square;

import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.model.base.BaseEntity;

import java.util.List;

public class SquareMessage extends BaseEntity {
	/**
	 * 消息编号 string{xxxx - xxxx - xxxx - xxxx}
	 */
	public String MessagePK;

	/**
	 * 用戶編號 string{xxxx - xxxx - xxxx - xxxx}
	 */
	public String MemberUserPK;

	/**
	 * 消息類別 string{T=Text(文字)、P=Photo(照片)、V=Video(錄影)}
	 */
	public String Type;

	/**
	 * 內容 string{.......}
	 */
	public String Content;

	/**
	 * 消息时间 string{-}
	 */
	public String MessageDateTime;

	/**
	 * 位置-經度 string{-}
	 */
	public String Longitude;

	/**
	 * 位置-緯度 string{-}
	 */
	public String Latitude;

	/**
	 * 位置-精度 string{-}
	 */
	public String Precision;

	/**
	 * 用戶信息
	 */
	public SquareMember MemberUser;

	/**
	 * 是否我喜欢的 string{1是0否}
	 */
	public String isLiked;

	/**
	 * 是否我收藏 string{1是0否}
	 */
	public String isFAQed;

	/**
	 * 距离您 string{-}
	 */
	public String Distance;

	/**
	 * 附加图片
	 */
	public List<SquareAttachedImage> attachedImages;

	/**
	 * 回复信息
	 */
	public List<SquareMessageReply> replies;

	public SquareMessage() {
		super();
	}

	/**
	 * 我喜欢 ?
	 * 
	 * @return
	 */
	public boolean iLiked() {
		// Any value that is not empty by StringUtils.isEmpty and is not "0" counts as liked, so
		// "1" and also an unexpected value such as "2" both return true.
		return !StringUtils.isEmpty(isLiked) && !isLiked.equals("0");
	}

	/**
	 * 我收藏 ?
	 * 
	 * @return
	 */
	public boolean iFAQed() {
		// Applies the same rule to the favourite flag: a non-empty value other than "0" means
		// favourited.
		return !StringUtils.isEmpty(isFAQed) && !isFAQed.equals("0");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from BaseEntity's hash, then adds MessagePK using the 31 multiplier; a null key
		// adds 0.
		int result = super.hashCode();
		result = prime * result
				+ ((MessagePK == null) ? 0 : MessagePK.hashCode());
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
		SquareMessage other = (SquareMessage) obj;
		// Two messages with the same MessagePK are equal whatever their other fields hold, and two
		// messages with null keys are also equal.
		if (MessagePK == null) {
			if (other.MessagePK != null)
				return false;
		} else if (!MessagePK.equals(other.MessagePK))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Includes the nested member, images and replies, so the text grows with the size of the
		// reply list.
		return "SquareMessage [messagePK=" + MessagePK + ", MemberUserPK="
				+ MemberUserPK + ", type=" + Type + ", content=" + Content
				+ ", messageDateTime=" + MessageDateTime + ", longitude="
				+ Longitude + ", latitude=" + Latitude + ", precision="
				+ Precision + ", MemberUser=" + MemberUser + ", attachedImages="
				+ attachedImages + ", replies=" + replies + ", isLiked"
				+ isLiked + ", isFAQed" + isFAQed + "]";
	}

}
