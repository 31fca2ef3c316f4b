/*
 * Holds one process-wide SQLiteDatabase opened through DatabaseHelper. create builds it once from
 * the table helpers, and getDB hands it out, reopening it lazily if the first open failed. destroy
 * closes it so that create can run again.
 */
package com.peltano.it.shennan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.peltano.it.shennan.app.AppLog;
import com.peltano.it.shennan.common.util.ResCloser;

public class DataBaseManager {

	private SQLiteDatabase db;
	private DatabaseHelper helper;
	
	private static DataBaseManager manager;
	private String TAG = getClass().getSimpleName();
	
	private DataBaseManager(Context context, final TableHelper<?>[] tabs){
		helper = new DatabaseHelper(context, tabs);
		try{
			db = helper.getWritableDatabase();
		}catch(SQLiteException e){
			AppLog.printStackTrace(TAG, e);
		}
	}
	
	private SQLiteDatabase _getDB(){
		if(db == null){
			try{
				db = helper.getWritableDatabase();
			}catch(SQLiteException e){
				AppLog.printStackTrace(TAG, e);
			}
		}
		return db;
	}
	
	public static void create(Context context, final TableHelper<?>[] tabs){
		// Later calls are ignored until destroy runs, even when they pass different tables.
		if(manager == null){
			manager = new DataBaseManager(context, tabs);
		}
	}
	
	public static SQLiteDatabase getDB(){
		// create must run first, because manager is not null-checked here. The result may be null
		// when opening fails, and TableHelperUtil checks for that.
		return manager._getDB();
	}
	
	public static void destroy(){
		if(manager != null){
			ResCloser.close(manager.helper);
			ResCloser.close(manager.db);
			manager = null;
		}
	}
}
