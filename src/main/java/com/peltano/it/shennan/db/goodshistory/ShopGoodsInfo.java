package com.peltano.it.shennan.db.goodshistory;

import java.io.Serializable;

/**
 * Stored as a Java-serialized blob. Keep serialVersionUID unchanged, or rows already in the
 * database will fail to deserialize.
 */
public class ShopGoodsInfo implements Serializable {
	private static final long serialVersionUID = -5844381119045273518L;		//序列号
	
	public String GoodsPK = ""; 		// 商品主键
	public String ClassificationPK = "";				// 商品分类主键(第一)
	public String ClassificationPK2 = "";				// 商品分类主键(第二)
	public String ClassificationPK3 = "";				// 商品分类主键(第三)
	public String SellerPK = ""; 		// 商户主键
	public String GoodsLibraryPK = ""; 		// 商品库主键
	public String BrandPK = ""; 		// 品牌主键
	public String Name = ""; 		// 名称
	public String GoodsCommentCount = ""; 		// 评论总数
	public String GoodsCommentTotalScore = ""; 		// 评论总分数
	public String SalesPromotion = ""; 		// 促销价
	public String SPSort = ""; 		// 促销排序
	public String ShowImage = ""; 		// 展示图片
	public String MainImage = ""; 		// 主图(第一张图片)
	public String MainImage2 = ""; 		// 主图(第二张图片)
	public String MainImage3 = ""; 		// 主图(第三张图片)
	public String MainImage4 = ""; 		// 主图(第四张图片)
	public String MainImage5 = ""; 		// 主图(第五张图片)
	public String PriceLow = ""; 		// 最低价
	public String PriceHigh = ""; 		// 最高价
	public String ShareFlag = ""; 		// 共享标记:0-不共享(默认),1-共享
	public String Status = ""; 		// 状态:0-已停用,1-可用
	public String ModifyDateTime = ""; 		// 修改时间
	/**
	 * Unlike the fields above, this has no default and is null unless set.
	 */
	public String SellerName; 		//店铺名称

}
