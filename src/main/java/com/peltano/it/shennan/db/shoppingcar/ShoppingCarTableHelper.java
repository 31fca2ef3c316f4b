/*
 * Defines the shoppingcar_data table and the SQL that ShoppingCarDao uses, and maps each
 * ShoppingCarGoodsData field to its own column. Unlike the history tables, it stores no serialized
 * blob. A cart line is identified by the pk, modelsizepk and sellerpk columns together. The _id
 * column is neither written nor read by the mapping.
 */
package com.peltano.it.shennan.db.shoppingcar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.peltano.it.shennan.db.DBConfig;
import com.peltano.it.shennan.db.TableHelper;

public class ShoppingCarTableHelper implements TableHelper<ShoppingCarGoodsData> {

	private static final String TABLE_NAME = "shoppingcar_data";

	/**
	 * There is no ORDER BY, so the list comes back in whatever order SQLite returns.
	 */
	protected static final String SELECT_ALL = "select * from " + TABLE_NAME;
	protected static final String SELECT_BY_PK = "select * from " + TABLE_NAME + " where pk = ? and modelsizepk = ? and sellerpk = ?";

	protected static final String WHERE_BY_PK = "pk = ? and modelsizepk = ? and sellerpk = ?";
	/**
	 * Sums the num column to give the total quantity in the cart. The DAO reads the result by
	 * sum(num), the label SQLite gives the unaliased aggregate.
	 */
	protected static final String GOODS_SUM = "select sum(num) from " + TABLE_NAME;
	protected static final String GOODS_SUM_COLUMNNAME = "sum(num)";

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(getTableName()).append("(").append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("pk TEXT,").append("sellerpk TEXT,").append("sellername TEXT,").append("modelsizepk TEXT,").append("code TEXT,")
				.append("checked TEXT,").append("imgurl TEXT,").append("name TEXT,").append("price FLOAT,").append("num INTEGER").append(")");
		String sql = sqlBuffer.toString();
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + getTableName());
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades from DB_VERSION_1_0_0 keep the cart; any other old version rebuilds the table
		// empty.
		switch (oldVersion) {
		case DBConfig.DB_VERSION_1_0_0:
			break;
		default:
			dropTable(db);
			createTable(db);
			break;
		}
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public ContentValues getContentValues(ShoppingCarGoodsData entity) {
		ContentValues cv = new ContentValues();
		// The boolean is stored as the text true or false to fit the checked TEXT column.
		cv.put("checked", Boolean.toString(entity.isChecked()));
		cv.put("imgurl", entity.getImgUrl());
		cv.put("name", entity.getName());
		cv.put("price", entity.getPrice());
		cv.put("num", entity.getNum());
		cv.put("pk", entity.getPk());
		cv.put("sellerpk", entity.getSellerPK());
		cv.put("sellername", entity.getSellerName());
		cv.put("modelsizepk", entity.getModelSizePK());
		cv.put("code", entity.getCode());
		return cv;
	}

	@Override
	public ShoppingCarGoodsData parseCursorToEntity(Cursor cursor) {
		// Boolean.parseBoolean returns true only for the text true, ignoring case, so any other
		// stored value reads as false. Building through the public constructor applies the 1 to 99
		// clamp to num again.
		return new ShoppingCarGoodsData(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("checked"))),
				cursor.getString(cursor.getColumnIndex("imgurl")), cursor.getString(cursor.getColumnIndex("name")),
				cursor.getFloat(cursor.getColumnIndex("price")), cursor.getInt(cursor.getColumnIndex("num")),
				cursor.getString(cursor.getColumnIndex("pk")), cursor.getString(cursor.getColumnIndex("sellerpk")),
				cursor.getString(cursor.getColumnIndex("sellername")), cursor.getString(cursor.getColumnIndex("modelsizepk")),
				cursor.getString(cursor.getColumnIndex("code")));
	}

}
