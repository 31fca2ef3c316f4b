/*
 * Callback through which the selection drawer reports spec, count and cart availability.
 */
package com.peltano.it.shennan.activity.goodsdetail.view;

import com.peltano.it.shennan.model.goodsdetail.GoodsPriceInfo;

public interface GoodsSelectListener {
	public void onSelectChanged(GoodsPriceInfo info, int quantity);
	public boolean addToShopCartAble();
}
