/*
 * Keeps a capped log of recently viewed goods in SQLite. GoodsHistoryTableHelper supplies the SQL
 * text and the row mapping, and TableHelperUtil runs them. A visit inserts a fresh row for the
 * goods, which then comes first in getGoodsList. If the row count then exceeds GOODSLOG_SIZE, the
 * row with the smallest _id is deleted.
 */
package com.peltano.it.shennan.db.goodshistory;

import com.peltano.it.shennan.db.TableHelper;
import com.peltano.it.shennan.db.TableHelperUtil;

import java.util.List;

public class GoodsHistoryDao {
	public static final TableHelper<ShopGoodsInfo> TABLE_HELPER = new GoodsHistoryTableHelper();
	public static final int GOODSLOG_SIZE = 10;
	
	/**
	 * 最近浏览商品新访问记录
	 * @param instead true 替换原来的数据 false 有则不添加,无则添加
	 */
	private static boolean newVisit(ShopGoodsInfo goods,boolean instead){
		// Deleting first means the re-inserted row gets a new, larger _id, so a repeat visit moves
		// to the front instead of keeping its old place.
		if (instead) {
			TableHelperUtil.delete(TABLE_HELPER, GoodsHistoryTableHelper.WHERE_BY_PK, new String[]{goods.GoodsPK});
		}else{
			// With instead false, an existing row is left untouched, so its position in the list
			// does not change.
			if (getGoods(goods.GoodsPK) != null) {
				return true;
			}
		}
		TableHelperUtil.insert(TABLE_HELPER, goods);
		// Each call inserts at most one row, so removing the single oldest row brings an 11-row
		// table back to 10.
		if (getSum() > GOODSLOG_SIZE) {
			int _id = TableHelperUtil.rawQueryInt(GoodsHistoryTableHelper.SELECT_MIN_ID, null, GoodsHistoryTableHelper.SELECT_MIN_ID_COLUMNNAME, -1);
			TableHelperUtil.delete(TABLE_HELPER, GoodsHistoryTableHelper.WHERE_BY_ID, new String[]{Integer.toString(_id)});
		}
		return true;
	}
	
	/**
	 * 最近浏览商品新访问记录
	 */
	public static boolean newVisit(ShopGoodsInfo goods){
		return newVisit(goods, true);
	}
	
	/**
	 * 获得最近访问的商品列表(最近访问的在最前面)
	 */
	public static List<ShopGoodsInfo> getGoodsList(){
		return TableHelperUtil.rawQuery(TABLE_HELPER, GoodsHistoryTableHelper.SELECT_ALL, null);
	}
	
	/**
	 * 根据商品主键查看商品是否在列表中
	 */
	public static ShopGoodsInfo getGoods(String goodspk){
		return TableHelperUtil.rawQuerySingle(TABLE_HELPER, GoodsHistoryTableHelper.SELECT_BY_PK, new String[]{goodspk});
	}
	
	/**
	 * 清除浏览记录
	 */
	public static boolean clear(){
		return TableHelperUtil.delete(TABLE_HELPER, null, null);
	}
	
	/**
	 * 获得已经浏览记录数
	 */
	public static int getSum(){
		return TableHelperUtil.rawQueryInt(GoodsHistoryTableHelper.SELECT_SUM, null, GoodsHistoryTableHelper.SELECT_SUM_COLUMNNAME, 0);
	}
}
