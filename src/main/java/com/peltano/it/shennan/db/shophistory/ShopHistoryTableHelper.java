/*
 * Defines the shop_visit_log table and the SQL strings that ShopHistoryDao runs, and maps ShopInfo
 * to and from rows. Each row carries an AUTOINCREMENT _id that orders the visits and a SellerPK
 * text column for lookups and deletes. The full ShopInfo, serialized, goes into the object blob.
 */
package com.peltano.it.shennan.db.shophistory;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.peltano.it.shennan.common.util.IOUtils;
import com.peltano.it.shennan.db.DBConfig;
import com.peltano.it.shennan.db.TableHelper;

public class ShopHistoryTableHelper implements TableHelper<ShopInfo> {

	private static final String TABLE_NAME = "shop_visit_log";

	/**
	 * SQLite AUTOINCREMENT does not reuse ids, so sorting _id in descending order lists the latest
	 * visit first.
	 */
	protected static final String SELECT_ALL = "select * from " + TABLE_NAME + " order by _id DESC"; //最近的在最前面
	protected static final String SELECT_BY_PK = "select * from " + TABLE_NAME + " where SellerPK = ?";
	protected static final String WHERE_BY_PK = "SellerPK = ?";
	protected static final String WHERE_BY_ID = "_id = ?";
	/**
	 * The DAO uses this to find the oldest visit to evict. It reads the result through
	 * SELECT_MIN_ID_COLUMNNAME, the label SQLite assigns to the unaliased aggregate.
	 */
	protected static final String SELECT_MIN_ID = "select min(_id) from " + TABLE_NAME;
	protected static final String SELECT_MIN_ID_COLUMNNAME = "min(_id)";
	protected static final String SELECT_SUM = "select count(*) from " + TABLE_NAME;
	protected static final String SELECT_SUM_COLUMNNAME = "count(*)";

	@Override
	public void createTable(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("CREATE TABLE IF NOT EXISTS ").append(getTableName())
				.append("(")
				.append(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("SellerPK TEXT,").append("object BLOB").append(")");
		String sql = sqlBuffer.toString();
		db.execSQL(sql);
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + getTableName());
	}

	@Override
	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade from DB_VERSION_1_0_0 keeps the data. Any other old version drops and
		// recreates the table, so stored visits are lost.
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
	public ContentValues getContentValues(ShopInfo entity) {
		ContentValues cv = null;
		byte[] bt = IOUtils.objectToByteArrays(entity);
		// A null serialization result leaves cv null, and that null is what the method returns.
		if(bt != null){
			cv = new ContentValues();
			cv.put("SellerPK", entity.SellerPK);
			cv.put("object", bt);
		}
		return cv;
	}

	@Override
	public ShopInfo parseCursorToEntity(Cursor cursor) {
		// The SellerPK column is not read back; the value comes from the deserialized object.
		byte[] bt = cursor.getBlob(cursor.getColumnIndex("object"));
		return (ShopInfo)(IOUtils.byteArraysToObject(bt));
	}

}
