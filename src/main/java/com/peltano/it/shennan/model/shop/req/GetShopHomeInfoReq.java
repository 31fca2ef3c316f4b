/*
 * Request body for one seller's goods page: page index, goods class, seller key, keyword and sort
 * order, all set by the constructor.
 */
package com.peltano.it.shennan.model.shop.req;

import com.peltano.it.shennan.model.base.BaseReq;

public class GetShopHomeInfoReq extends BaseReq {

	private static final long serialVersionUID = 5799399365578510053L;

	/**
	 * 当前页
	 */
	public String PageIndex;

	/**
	 * 分类ID
	 */
	public String GoodClass;

	public String SellerPK;

	public String Keyword;

	/**
	 * 排序方式
	 */
	public String Sort;

	/**
	 * GOODCLASS_ALL is "0", and the keyword and sort defaults below it are empty strings, for use
	 * as constructor arguments.
	 */
	public static final String GOODCLASS_ALL = "0";

	public static final String KEYWORD_DEFAULT = "";

	public static final String SORT_DEFAULT = "";

	/**
	 * The argument order is keyword, goodClass, SellerPK, PageIndex, Sort, which is not the field
	 * order.
	 */
	public GetShopHomeInfoReq(String keyWord, String goodClass, String SellerPK, String PageIndex, String Sort) {
		this.Keyword = keyWord;
		this.GoodClass = goodClass;
		this.SellerPK = SellerPK;
		this.PageIndex = PageIndex;
		this.Sort = Sort;
	}

}
