/*
 * Price and stock entry for one model size of a goods item, with every value kept as a string.
 */
package com.peltano.it.shennan.model.goodsdetail;

public class GoodsPriceInfo {
	
	// 型号PK
	public String ModelSizePK;
	
	// 商家自定义条码
	public String Code;
	
	// 二维码
	public String QRCode;
	
	// 库存量
	public String Quantity; 

	// 价格
	public String Price;
	
	// 原价
	public String OriginalPrice;

	// 状态 0：下架，1启用（上架）
	public String Status;
	
	public int quantity() {
		// A null or non-integer Quantity, such as "3.5", prints the stack trace and counts as 0.
		try {
			return Integer.parseInt(Quantity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}

}
