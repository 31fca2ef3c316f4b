/*
 * Stores shopping cart lines in SQLite through ShoppingCarTableHelper and TableHelperUtil. Each
 * row is one combination of goods pk, model size pk and seller pk. addGoods looks up a matching
 * line with getGoods and, if it finds one, merges into it through setGoods. save replaces the
 * whole table with a given list.
 */
package com.peltano.it.shennan.db.shoppingcar;

import com.peltano.it.shennan.db.TableHelper;
import com.peltano.it.shennan.db.TableHelperUtil;

import java.util.List;

public class ShoppingCarDao {
	public static final TableHelper<ShoppingCarGoodsData> TABLE_HELPER = new ShoppingCarTableHelper();

	/**
	 * 根据商品主键,型号主键,店铺主键查看数据库中是否存在这个商品
	 */
	public static ShoppingCarGoodsData getGoods(String pk, String modelsizepk, String sellerPK) {
		return TableHelperUtil.rawQuerySingle(TABLE_HELPER, ShoppingCarTableHelper.SELECT_BY_PK, new String[]{pk, modelsizepk, sellerPK});
	}
	
	/**
	 * 获得商品列表
	 */
	public static List<ShoppingCarGoodsData> getGoods(){
		return TableHelperUtil.rawQuery(TABLE_HELPER, ShoppingCarTableHelper.SELECT_ALL, null);
	}
	
	/**
	 * 添加购物车商品
	 * 如果商品型号在数据库中存在则合并数量,否则新建
	 */
	public static boolean addGoods(ShoppingCarGoodsData data){
		// The lookup uses the same three keys that WHERE_BY_PK uses in setGoods, so a match here
		// is the row the update will change.
		ShoppingCarGoodsData stored = getGoods(data.getPk(), data.getModelSizePK(), data.getSellerPK());
		boolean ret;
		if (stored == null) {
			ret = TableHelperUtil.insert(TABLE_HELPER, data);
		} else {
			// Working on a copy leaves the caller's object unchanged. setNum then clamps the
			// merged quantity: for example, stored 60 plus added 50 gives 110, which is saved as
			// 99.
			data = new ShoppingCarGoodsData(data);
			data.setNum(data.getNum() + stored.getNum());
			ret = setGoods(data);
		}
		return ret;
	}

	/**
	 * 更新购物车商品
	 * 将商品数据更新到数据库中
	 */
	public static boolean setGoods(ShoppingCarGoodsData data){
		return TableHelperUtil.update(TABLE_HELPER, data, ShoppingCarTableHelper.WHERE_BY_PK, new String[]{data.getPk(), data.getModelSizePK(), data.getSellerPK()});
	}
	
	/**
	 * 更新购物车商品
	 * 用传入的list作为数据库中的商品列表
	 */
	public static boolean save(List<ShoppingCarGoodsData> data){
		// All rows are deleted before the list is inserted, so any line missing from the list
		// disappears.
		TableHelperUtil.delete(TABLE_HELPER, null, null);
		return TableHelperUtil.insert(TABLE_HELPER, data);
	}
	
	/**
	 * 删除购物车商品
	 * 根据商品主键,型号主键,店铺主键查看然后删除
	 */
	public static boolean deleteGoods(String pk, String modelsizepk, String sellerPK) {
		return TableHelperUtil.delete(TABLE_HELPER, ShoppingCarTableHelper.WHERE_BY_PK, new String[]{pk, modelsizepk, sellerPK});
	}
	
	/**
	 * Returns the total of num over all lines, meaning the units in the cart rather than the
	 * number of rows.
	 */
	public static int getSum(){
		return TableHelperUtil.rawQueryInt(ShoppingCarTableHelper.GOODS_SUM, null, ShoppingCarTableHelper.GOODS_SUM_COLUMNNAME, 0);
	}
	

}
