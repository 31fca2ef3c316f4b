/*
 * Carries a new reply to a square message: the parent key, the replying member, the text and the
 * position. It can be filled through the six-argument constructor or by setting the public fields
 * after using the empty one.
 */
package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 新增廣場消息回覆 Api
 */
public class NewSquareMessageReplyReq extends BaseReq{
    private static final long serialVersionUID = -215194023295990537L;
    /**
     * Offered to callers as a precision value; the constructor does not apply it, so a null
     * precision argument stays null.
     */
    public static final String DefaultPrecision = "0";
    public String MessagePK;//	messagepk	string	{-}		消息檔編號
    public String MemberUserPK;//	memberpk	string	{-}		回復者
    public String Content;//	content	string	{-}		內容
    public String Longitude;//	longitude	string	{-}		使用者座標
    public String Latitude;//	latitude	string	{-}		使用者座標
    public String Precision;//	precision	string	{-}		使用者座標
    public NewSquareMessageReplyReq() {
        super();
    }

    /**
     * Stores every argument as given, with no null checks and no defaults.
     */
    public NewSquareMessageReplyReq(String messagePK, String memberUserPK, String content, String longitude, String latitude, String precision) {
        super();
        MessagePK = messagePK;
        MemberUserPK = memberUserPK;
        Content = content;
        Longitude = longitude;
        Latitude = latitude;
        Precision = precision;
    }
    
    @Override
    public String toString() {
        // Lists all six fields, which is useful when logging the outgoing reply.
        return "NewSquareMessageReplyReq [MessagePK=" + MessagePK + ", MemberUserPK=" + MemberUserPK + ", Content=" + Content + ", Longitude=" + Longitude + ", Latitude=" + Latitude + ", Precision=" + Precision + "]";
    }
    
}
