/*
 * Holds one shopping cart line: display data, price, quantity, and the goods, seller and model
 * size keys that identify it. Whenever the quantity passes through setNum it is kept between 1 and
 * 99.
 */
package com.peltano.it.shennan.db.shoppingcar;

public class ShoppingCarGoodsData {
	
	private boolean checked;
	private String imgUrl;
	private String name;
	private float price;
	private int num;
	private String pk;
	private String sellerPK;		//商店主键
	private String sellerName;		//商店名
	private String modelSizePK;		//型号主键
	private String code;			//型号code

	/**
	 * num is assigned through setNum, so values passed by callers and rows read back from the
	 * database are both clamped.
	 */
	public ShoppingCarGoodsData(boolean checked, String imgUrl, String name, float price,
			int num, String pk, String sellerPK, String sellerName, String modelSizePK, String code) {
		super();
		this.checked = checked;
		this.imgUrl = imgUrl;
		this.name = name;
		this.price = price;
		this.pk = pk;
		this.sellerPK = sellerPK;
		this.sellerName = sellerName;
		this.modelSizePK = modelSizePK;
		this.code = code;
		setNum(num);
	}

	/**
	 * Copies field by field. num is taken directly, without the clamping that setNum applies.
	 */
	public ShoppingCarGoodsData(ShoppingCarGoodsData data) {
		this.checked = data.checked;
		this.imgUrl = data.imgUrl;
		this.name = data.name;
		this.price = data.price;
		this.num = data.num;
		this.pk = data.pk;
		this.sellerPK = data.sellerPK;
		this.sellerName = data.sellerName;
		this.modelSizePK = data.modelSizePK;
		this.code = data.code;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	/**
	 * Out-of-range values are clamped rather than rejected: 0 or any negative becomes 1, and 150
	 * becomes 99.
	 */
	public void setNum(int num) {
		if (num < 1) {
			num = 1;
		}else if (num > 99) {
			num = 99;
		}
		this.num = num;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}

	public String getSellerPK() {
		return sellerPK;
	}

	public void setSellerPK(String sellerPK) {
		this.sellerPK = sellerPK;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getModelSizePK() {
		return modelSizePK;
	}

	public void setModelSizePK(String modelSizePK) {
		this.modelSizePK = modelSizePK;
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
