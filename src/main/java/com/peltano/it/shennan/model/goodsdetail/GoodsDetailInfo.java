/*
 * Goods detail as the server returns it, with helpers that turn it into view data. mainImage
 * gathers the non-empty main images as pager adapters. toShopGoodsInfo copies the fields kept in
 * goods history and records the lowest and highest price strings. The static helpers format a
 * price range, look up the price entry for a model size and join the payment ways into one line.
 * The price helpers parse each Price with Float.parseFloat, so a null or non-numeric price throws.
 */
package com.peltano.it.shennan.model.goodsdetail;

import android.content.Context;

import com.peltano.it.shennan.activity.ui.pager.ImageElemAdapter;
import com.peltano.it.shennan.common.Constants;
import com.peltano.it.shennan.common.util.StringUtils;
import com.peltano.it.shennan.db.goodshistory.ShopGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailInfo {
	
	// 店铺PK
	public String SellerPK;
	
	// 店铺名
	public String SellerName;
	
	// 商品PK
	public String GoodsPK;

	// 商品库PK
	public String GoodsLibraryPK;
	
	// 商品品类
	public String ClassificationLibraryPK;
	
	// 商品名称
	public String Name;
	
	// BarCode
	public String BarCode;
	
	// 商品主图1
	public String MainImage;
	
	// 商品主图2
	public String MainImage2;
	
	// 商品主图3
	public String MainImage3;
	
	// 商品主图4
	public String MainImage4;
	
	// 商品主图5
	public String MainImage5;
	
	// 商品详情
	public String DetailDescMobile;
	
	// 支付方式
	public List<String> GoodsPayWayList;
	
	// 商品价格库存
	public List<GoodsPriceInfo> GoodsPriceList;
	
	// 关键属性
	public List<GoodsAttributeInfo> GoodsAttributeList;
	
	/**
	 * Skips empty image fields, and adapters are added in call order.
	 */
	private void addNotEmptyString(List<ImageElemAdapter> elemAdapters, String data) {
		if (!(StringUtils.isEmpty(data))) {
			elemAdapters.add(new ImageElemAdapter(data));
		}
	}
	
	/**
	 * The order is fixed from MainImage to MainImage5, so if only MainImage and MainImage3 are set
	 * the list has two entries in that order.
	 */
	public List<ImageElemAdapter> mainImage() {
		List<ImageElemAdapter> elemAdapters = new ArrayList<ImageElemAdapter>();
		addNotEmptyString(elemAdapters, MainImage);
		addNotEmptyString(elemAdapters, MainImage2);
		addNotEmptyString(elemAdapters, MainImage3);
		addNotEmptyString(elemAdapters, MainImage4);
		addNotEmptyString(elemAdapters, MainImage5);
		return elemAdapters;
	}
	
	public ShopGoodsInfo toShopGoodsInfo() {
		ShopGoodsInfo shopGoodsInfo = new ShopGoodsInfo();
		shopGoodsInfo.GoodsPK = GoodsPK;
		shopGoodsInfo.SellerPK = SellerPK;
		shopGoodsInfo.GoodsLibraryPK = GoodsLibraryPK;
		shopGoodsInfo.Name = Name;
		shopGoodsInfo.MainImage = MainImage;
		shopGoodsInfo.MainImage2 = MainImage2;
		shopGoodsInfo.MainImage3 = MainImage3;
		shopGoodsInfo.MainImage4 = MainImage4;
		shopGoodsInfo.MainImage5 = MainImage5;
		// The history entry shows the first main image.
		shopGoodsInfo.ShowImage = shopGoodsInfo.MainImage;
		// With no price entries, PriceLow and PriceHigh stay unset.
		if ((null == GoodsPriceList) || (GoodsPriceList.isEmpty())) {
			return shopGoodsInfo;
		}
		float priceLowFloat = Float.parseFloat(GoodsPriceList.get(0).Price);
		float priceHighFloat = priceLowFloat;
		shopGoodsInfo.PriceLow = GoodsPriceList.get(0).Price;
		shopGoodsInfo.PriceHigh = GoodsPriceList.get(0).Price;
		float tempFloat;
		// Strict comparisons keep the earliest entry when prices tie. The original strings are
		// stored, so prices "12.50", "9.9" and "30" give PriceLow "9.9" and PriceHigh "30".
		for (int i = 1; i < GoodsPriceList.size(); ++i) {
			tempFloat = Float.parseFloat(GoodsPriceList.get(i).Price);
			if (priceLowFloat > tempFloat) {
				priceLowFloat = tempFloat;
				shopGoodsInfo.PriceLow = GoodsPriceList.get(i).Price;
			}
			if (priceHighFloat < tempFloat) {
				priceHighFloat = tempFloat;
				shopGoodsInfo.PriceHigh = GoodsPriceList.get(i).Price;
			}
		}
		return shopGoodsInfo;
	}
	
	/**
	 * Unlike toShopGoodsInfo, this prints the parsed floats. Prices "9.9" and "30" give 9.9 ~
	 * 30.0, each after the currency sign, and a single price "30" gives just 30.0. An empty list
	 * gives an empty string.
	 */
	public static String priceView(GoodsDetailInfo goodsDetailInfo) {
		if (goodsDetailInfo.GoodsPriceList.size() > 0) {
			float priceLowFloat = Float.parseFloat(goodsDetailInfo.GoodsPriceList.get(0).Price);
			float priceHighFloat = priceLowFloat;
			float tempFloat;
			for (int i = 1; i < goodsDetailInfo.GoodsPriceList.size(); ++i) {
				tempFloat = Float.parseFloat(goodsDetailInfo.GoodsPriceList.get(i).Price);
				if (priceLowFloat > tempFloat) {
					priceLowFloat = tempFloat;
				}
				if (priceHighFloat < tempFloat) {
					priceHighFloat = tempFloat;
				}
			}
			if (priceLowFloat == priceHighFloat) {
				return "\uffe5" + priceLowFloat;
			} else {
				return "\uffe5" + priceLowFloat + " ~ " + "\uffe5" + priceHighFloat; 
			}
		}
		return "";
	}
	
	public static GoodsPriceInfo priceInfoByModelSizePK(GoodsDetailInfo goodsDetailInfo, String modelSizePK) {
		// A null key returns null before the list is read. Otherwise the first entry whose
		// ModelSizePK matches is returned, or null if none does.
		if (null == modelSizePK) {
			return null;
		}
		for (GoodsPriceInfo priceInfo : goodsDetailInfo.GoodsPriceList) {
			if (StringUtils.isEquals(modelSizePK, priceInfo.ModelSizePK)) {
				return priceInfo;
			}
		}
		return null;
	}
	
	public static String payWayView(Context context, GoodsDetailInfo goodsDetailInfo) {
		StringBuffer buffer = new StringBuffer();
		String bufString;
		for (String pay : goodsDetailInfo.GoodsPayWayList) {
			bufString = Constants.payWay(context, pay, null);
			if (null != bufString) {
				buffer.append(bufString).append(", ");
			}
		}
		// Each kept way adds its text plus ", ", so a length of two or less means no real text was
		// added. For example, "A" and "B" build "A, B, ", which is cut to "A, B".
		if (buffer.length() <= 2) {
			return "";
		}
		return buffer.substring(0, buffer.length() - 2);
	}
	
}
