package com.peltano.it.shennan.model.promotion;

/**
 * A promotion as GetPromotionList returns it.
 */
public class Promotion {
    public String PromotionPK; // 活动ID
    public String Title;       // 活动标题
    public String Content;     // 活动内容
    public String ImageUrl;    // 活动图片
    public String BeginTime;   // 开始时间
    public String EndTime;     // 结束时间
}
