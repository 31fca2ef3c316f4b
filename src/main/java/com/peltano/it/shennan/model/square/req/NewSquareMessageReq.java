package com.peltano.it.shennan.model.square.req;

import com.peltano.it.shennan.model.base.BaseReq;

import flexjson.JSONSerializer;

import java.util.List;

/**
 * 新增廣場信息 Api
 * 
参數

	type	string	{-}		類別(T = text, P = photo, V = video)
	content	string	{-}		內容
	longitude	string	{-}		使用者座標
	latitude	string	{-}		使用者座標
	precision	string	{-}		使用者座標
	memberpk	string	{-}		使用者編號
	photo	string	{-}		檔案資料(JSON格式)
 * 
 */
public class NewSquareMessageReq extends BaseReq{

    private static final long serialVersionUID = 6342938423449056829L;

    //消息类别
    public static final String TYPE_TEXT = "T";
    /**
     * These codes match the Type values read back on SquareMessage: T, P and V.
     */
    public static final String TYPE_PIC = "P";
    public static final String TYPE_VIDEO = "V";
    
    public static final String DefaultPrecision = "0";
     
    public String type;// 類別  語音 = 'V'  照片 = 'P'  文字= 'T'
    public String content;// 內容
    public String longitude;// 使用者座標- 经度
    public String latitude;// 使用者座標- 纬度
    public String precision;// 使用者座標- 精度
    public String MemberUserPK;// 使用者編號
    /**
     * Held as a JSON array string rather than a list, so it goes out as a single text field.
     */
    public String photos;//photo	string	{-}		檔案資料(JSON 数组)
    
    public NewSquareMessageReq() {
        super();
    }

    public NewSquareMessageReq(String type, String content, String longitude, String latitude, String precision, String memberpk,
            List<String> photos) {
        super();
        this.type = type;
        this.content = content;
        this.longitude = longitude;
        this.latitude = latitude;
        this.precision = precision;
        this.MemberUserPK = memberpk;
        // A null or empty list becomes "[]", so this constructor never leaves photos null.
        if (photos == null || photos.isEmpty()) {
            this.photos = "[]";
        } else {
            try {
                JSONSerializer serializer = new JSONSerializer();
                // Keeps the class property out of the output; for example, the list a.jpg, b.jpg
                // becomes ["a.jpg","b.jpg"].
                serializer.exclude("class");
                this.photos = serializer.deepSerialize(photos);
            } catch (Exception e) {
                e.printStackTrace();
                this.photos = "[]";
            }
        }
    }

    @Override
    public String toString() {
        return "NewSquareMessageReq [type=" + type + ", content=" + content + ", longitude=" + longitude + ", latitude=" + latitude + ", precision=" + precision + ", MemberUserPK=" + MemberUserPK
                + ", photos=" + photos + "]";
    }
    
}
