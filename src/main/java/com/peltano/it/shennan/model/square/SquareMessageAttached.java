/*
 * Describes one file attached to a square message, stored in private fields behind getters and
 * setters. Equality first runs BaseEntity's comparison and then compares attachedPK. The hash
 * likewise combines BaseEntity's hash with attachedPK.
 */
package com.peltano.it.shennan.model.square;

import com.peltano.it.shennan.model.base.BaseEntity;

/**
 * 广场消息中的附加数据
 * 
 */
public class SquareMessageAttached extends BaseEntity{
    /** 附加消息档编号 */
    private String attachedPK;

    /** 广场消息档编号 */
    private String messagePK;

    /** 檔名 string{.....} */
    private String fileName;

	public SquareMessageAttached() {
		super();
	}

    public String getAttachedPK() {
        return attachedPK;
    }

    public void setAttachedPK(String attachedPK) {
        this.attachedPK = attachedPK;
    }

    public String getMessagePK() {
        return this.messagePK;
    }

    public void setMessagePK(String messagePK) {
        this.messagePK = messagePK;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result
				+ ((attachedPK == null) ? 0 : attachedPK.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The class and key checks below run only if BaseEntity's comparison has already passed.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		SquareMessageAttached other = (SquareMessageAttached) obj;
		// Null keys count as equal to each other, and messagePK and fileName are ignored when
		// comparing.
		if (attachedPK == null) {
			if (other.attachedPK != null)
				return false;
		} else if (!attachedPK.equals(other.attachedPK))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SquareMessageAttached [attachedPK=" + attachedPK
				+ ", messagePK=" + messagePK + ", fileName=" + fileName + "]";
	}

}
