package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

/**
 * 取得廣場消息明細資料 Api
 * 參數：type	string	{-}		使用者座標(type為 0 )
 * 		longitude	string	{-}		使用者座標(type為 0 )
 * 		latitude	string	{-}		使用者座標(type為 0 )
 * 		precision	string	{-}		使用者座標(type為 0 )
 * 		memberpk	string	{-}		使用者編號(type為 1~3 )
 * 		status	string	{-}   	狀態
 * 		min	string	{-}   	lastindex(type為 1~3 )
 *
 */
public class GetSquareMessageListReq extends BaseReq {

    public static final String STATUS_DEFAULT = "A";
    
    /**
     * Type "0" lists nearby posts and reads the coordinates; types "1" to "3" are per-member lists
     * that read MemberUserPK.
     */
    public static final String TYPE_NEARBY = "0";
    public static final String TYPE_MYLIKE = "1";
    public static final String TYPE_MYFAQ = "2";
    public static final String TYPE_MYARTICAL = "3";
    public static final String TYPE_MYREPLY = "4";
    
    /**
     * Fallback values kept as strings, since every field of this request is a string.
     */
    public static final String DefaultMemberpk = "-1";
    public static final String DefaultPageSize = "20";
    public static final String DefaultLastIndex = "-1";
    public static final String DefaultPrecision = "0";
    
    public String Type;//type	string	{-}
    public String Longitude;//longitude	string	{-}		使用者座標(type為 0 )
    public String Latitude;//latitude	string	{-}		使用者座標(type為 0 )
    public String Precision;//precision	string	{-}		使用者座標(type為 0 )
    public String MemberUserPK;//memberpk	string	{-}		使用者編號(type為 1~3 )
    public String Status;//status	string	{-}   	狀態
    /**
     * Carries the paging position that the API parameter calls min (lastindex).
     */
    public String PageIndex;//min	string	{-}   	lastindex(type為 1~3 )
    
    public GetSquareMessageListReq() {

    }

    /**
     * Arguments are stored as given, and nulls are not replaced by the defaults above.
     */
    public GetSquareMessageListReq(String type, String longitude, String latitude, String precision, String memberpk, String status, String pageindex) {
        Type = type;
        Longitude = longitude;
        Latitude = latitude;
        Precision = precision;
        MemberUserPK = memberpk;
        Status = status;
        PageIndex = pageindex;
    }

}
