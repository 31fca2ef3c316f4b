/*
 * Carries a request to add a square message to a member's favourites or to remove it. op holds
 * IFAQ "1" to add or CANCEL_IFAQ "0" to cancel.
 */
package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 給廣場消息設置收藏
 * 參數：  messagepk	string	{-}		消息檔編號
		    memberpk	string	{-}		用戶編號
		    op	string	1=ifaq 0=cancel
 */
public class SquareMessageIFAQReq extends BaseReq{

    public static String IFAQ = "1";
    public static String CANCEL_IFAQ = "0";

    public String MessagePK;// 消息檔編號
    public String MemberUserPK;// 用戶編號
    public String op;
    
    public SquareMessageIFAQReq() {
        super();
    }

    /**
     * op is stored exactly as passed; nothing here checks that it is "1" or "0", so callers should
     * pass one of the two constants.
     */
    public SquareMessageIFAQReq(String messagepk, String memberpk, String op) {
        super();
        MessagePK = messagepk;
        MemberUserPK = memberpk;
        this.op = op;
    }
    
    @Override
    public String toString() {
        return "SquareMessageIFAQReq [MessagePK=" + MessagePK + ", MemberUserPK=" + MemberUserPK + ", op=" + op + "]";
    }
}
