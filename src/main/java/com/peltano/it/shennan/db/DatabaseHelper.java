/*
 * Opens user.db at DBConfig.DB_VERSION and passes each SQLiteOpenHelper lifecycle callback on to
 * every registered TableHelper, in array order.
 */
package com.peltano.it.shennan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltano.it.shennan.common.util.CollectionUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private TableHelper<?>[] mTableHelpers;
	
	public DatabaseHelper(Context context, TableHelper<?>... tableHelpers) {
		super(context, DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
		mTableHelpers = tableHelpers;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (!CollectionUtils.isEmpty(mTableHelpers)) {
			for (TableHelper<?> tableHelper : mTableHelpers) {
				tableHelper.createTable(db);
			}
		}
	}

	/**
	 * Each helper receives both version numbers and decides its own migration.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableHelper<?> tableHelper : mTableHelpers) {
			tableHelper.updateTable(db, oldVersion, newVersion);
		}
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (TableHelper<?> tableHelper : mTableHelpers) {
			tableHelper.dropTable(db);
		}
		
		onCreate(db);
	}
}
