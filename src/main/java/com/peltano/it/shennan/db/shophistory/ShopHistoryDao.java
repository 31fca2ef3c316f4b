/*
 * Keeps the last SHOPLOG_SIZE visited shops in SQLite through ShopHistoryTableHelper and
 * TableHelperUtil, with every read and write made as a static call.
 */
package com.peltano.it.shennan.db.shophistory;

import com.peltano.it.shennan.db.TableHelper;
import com.peltano.it.shennan.db.TableHelperUtil;

import java.util.List;

/**
 * 商家最近浏览个数上限为5
 */
public class ShopHistoryDao {
	public static final TableHelper<ShopInfo> TABLE_HELPER = new ShopHistoryTableHelper();
	public static final int SHOPLOG_SIZE = 5;
	
	/**
	 * 店铺新访问,替换旧的访问
	 */
	public static boolean newVisit(ShopInfo shop){
		// Removing the shop's earlier row before inserting gives it a new, larger _id. The shop
		// then moves to the head of getShopList and never appears twice.
		TableHelperUtil.delete(TABLE_HELPER, ShopHistoryTableHelper.WHERE_BY_PK, new String[]{shop.SellerPK});
		TableHelperUtil.insert(TABLE_HELPER, shop);
		// Each call inserts one row, so dropping the row with the smallest _id is enough: a sixth
		// shop evicts the earliest of the five.
		if (getSum() > SHOPLOG_SIZE) {
			int _id = TableHelperUtil.rawQueryInt(ShopHistoryTableHelper.SELECT_MIN_ID, null, ShopHistoryTableHelper.SELECT_MIN_ID_COLUMNNAME, -1);
			TableHelperUtil.delete(TABLE_HELPER, ShopHistoryTableHelper.WHERE_BY_ID, new String[]{Integer.toString(_id)});
		}
		return true;
	}
	
	/**
	 * 获得最近访问的店铺列表(最近访问的在最前面)
	 */
	public static List<ShopInfo> getShopList(){
		return TableHelperUtil.rawQuery(TABLE_HELPER, ShopHistoryTableHelper.SELECT_ALL, null);
	}
	
	/**
	 * 根据店铺主键查看店铺是否在列表中
	 */
	public static ShopInfo getShop(String sellerpk){
		return TableHelperUtil.rawQuerySingle(TABLE_HELPER, ShopHistoryTableHelper.SELECT_BY_PK, new String[]{sellerpk});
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
		return TableHelperUtil.rawQueryInt(ShopHistoryTableHelper.SELECT_SUM, null, ShopHistoryTableHelper.SELECT_SUM_COLUMNNAME, 0);
	}
	
}
