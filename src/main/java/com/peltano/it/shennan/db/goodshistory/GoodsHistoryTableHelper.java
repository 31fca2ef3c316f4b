/*
 * Defines the goods_visit_log table and the SQL text that GoodsHistoryDao runs, and converts
 * between ShopGoodsInfo and table rows. Each row holds three columns. An auto-increment _id gives
 * the order of visits. A GoodsPK text column is used only for lookup and deletion. The whole
 * entity, written by Java serialization, goes into the object blob.
 */
package com.peltano.it.shennan.db.goodshistory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.peltano.it.shennan.common.util.IOUtils;
import com.peltano.it.shennan.db.DBConfig;
import com.peltano.it.shennan.db.TableHelper;

public class GoodsHistoryTableHelper implements TableHelper<ShopGoodsInfo> {

	private static final String TABLE_NAME = "goods_visit_log";

	/**
	 * SQLite AUTOINCREMENT does not reuse ids, so sorting _id in descending order lists rows
	 * newest first.
	 */
	protected static final String SELECT_ALL = "select * from " + TABLE_NAME + " order by _id DESC"; //最近的在最前面
	protected static final String SELECT_BY_PK = "select * from " + TABLE_NAME + " where GoodsPK = ?";
	protected static final String WHERE_BY_PK = "GoodsPK = ?";
	protected static final String WHERE_BY_ID = "_id = ?";
	protected static final String SELECT_MIN_ID = "select min(_id) from " + TABLE_NAME;
	/**
	 * This is the label SQLite gives the unaliased aggregate, and the DAO reads the query result
	 * by this name.
	 */
	protected static final String SELECT_MIN_ID_COLUMNNAME = "min(_id)";
	protected static final String SELECT_SUM = "select count(*) from " + TABLE_NAME;
	protected static final String SELECT_SUM_COLUMNNAME = "count(*)";

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(getTableName())
				.append("(")
				.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("GoodsPK TEXT,").append("object BLOB").append(")");
		String sql = sqlBuffer.toString();
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + getTableName());
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from DB_VERSION_1_0_0 keeps the table. From any other old version the
		// table is dropped and rebuilt empty, which discards the history.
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
	public ContentValues getContentValues(ShopGoodsInfo entity) {
		ContentValues cv = null;
		byte[] bt = IOUtils.objectToByteArrays(entity);
		// When serialization yields null, no values are built and the method returns null.
		if(bt != null){
			cv = new ContentValues();
			cv.put("GoodsPK", entity.GoodsPK);
			cv.put("object", bt);
		}
		return cv;
	}

	@Override
	public ShopGoodsInfo parseCursorToEntity(Cursor cursor) {
		// Only the blob is read back; GoodsPK is restored from the serialized object itself.
		byte[] bt = cursor.getBlob(cursor.getColumnIndex("object"));
		return (ShopGoodsInfo)(IOUtils.byteArraysToObject(bt));
	}

}
