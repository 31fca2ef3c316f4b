/*
 * Carries a request to like a square message or to cancel that like. op holds ILIKE "1" to like or
 * CANCEL_ILIKE "0" to cancel.
 */
package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 給廣場消息加Like
 * 參數：  messagepk	string	{-}		消息檔編號
		    memberpk	string	{-}		用戶編號
		    op	string	{-}		1=ilike 0=cancel
 */
public class SquareMessageILikeReq extends BaseReq{

    public static String ILIKE = "1";
    public static String CANCEL_ILIKE = "0";
    
    public String MessagePK;// 消息檔編號
    public String MemberUserPK;// 用戶編號
    public String op;
    
    public SquareMessageILikeReq() {
        super();
    }

    /**
     * op is stored exactly as passed; nothing here checks that it is "1" or "0", so callers should
     * use ILIKE or CANCEL_ILIKE.
     */
    public SquareMessageILikeReq(String messagepk, String memberpk, String op) {
        super();
        MessagePK = messagepk;
        MemberUserPK = memberpk;
        this.op = op;
    }
    
    @Override
    public String toString() {
        return "SquareMessageILikeReq [MessagePK=" + MessagePK + ", MemberUserPK=" + MemberUserPK + ", op=" + op + "]";
    }
}
