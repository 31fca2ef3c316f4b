package com.peltano.it.shennan.model.goodsdetail;

/**
 * ValueType codes are strings, so compare them with "1", not the number 1.
 */
public class GoodsAttributeInfo {
	
	// KEY
	public String Key;

	// 名称
	public String Name;
	
	// 值
	public String Value;

	// 值类型 1、关键属性；2、销售属性；3、其它属性；4 商品图文详情属性
	public String ValueType;

}
