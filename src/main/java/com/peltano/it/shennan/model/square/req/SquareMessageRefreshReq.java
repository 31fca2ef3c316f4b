/*
 * Carries the message key and member key for a square message refresh call.
 */
package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 刷新廣場消息動態
 */
public class SquareMessageRefreshReq extends BaseReq{
    
    /**
     * Offered as a member key; the constructor does not substitute it for a null argument, so
     * callers must pass it themselves.
     */
    public static final String DefaultMemberpk = "-1";
    
    public String MessagePK;//	string	{-}		消息檔編號
    public String MemberUserPK;//	string	{-}		用戶編號
    
    public SquareMessageRefreshReq() {
        super();
    }

    public SquareMessageRefreshReq(String messagepk, String memberpk) {
        super();
        MessagePK = messagepk;
        MemberUserPK = memberpk;
    }
    
    @Override
    public String toString() {
        return "SquareMessageRefreshReq [MessagePK=" + MessagePK + ", MemberUserPK=" + MemberUserPK + "]";
    }
}
