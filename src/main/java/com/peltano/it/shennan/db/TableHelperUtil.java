/*
 * Static SQL helpers over the shared database from DataBaseManager.getDB. Queries map rows through
 * a TableHelper's parser, and writes take the table name and ContentValues from it. With no
 * database, queries return the default, null or an empty list, and writes return false. Cursors
 * are closed in finally blocks, so they are released even when parsing throws.
 */
package com.peltano.it.shennan.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.peltano.it.shennan.common.util.ResCloser;

import java.util.ArrayList;
import java.util.List;

public class TableHelperUtil{
	
	/**
	 * Reads keyName from the first row only. For example, "select count(*) as n from t" with key
	 * "n" gives the count, while no row or no database gives defaultvalue.
	 */
	public static final int rawQueryInt(String sql, String[] selectionArgs, String keyName, int defaultvalue){
		SQLiteDatabase db = DataBaseManager.getDB();
		Cursor c = null;
		int result = defaultvalue;
		
		if(db != null){
			try{
				c = db.rawQuery(sql, selectionArgs);
				if(c != null && c.moveToNext()){
					result = c.getInt(c.getColumnIndex(keyName));
				}
			}finally{
				ResCloser.close(c);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first row parsed, or null when nothing matches; any further rows are ignored.
	 */
	public static final <T> T rawQuerySingle(TableHelper<T> tableHelper, String sql, String[] selectionArgs){
		SQLiteDatabase db = DataBaseManager.getDB();
		Cursor c = null;
		T t = null;

		if(db != null){
			try{
				c = db.rawQuery(sql, selectionArgs);
				if(c != null && c.moveToNext()){
					t = tableHelper.parseCursorToEntity(c);
				}
			}finally{
				ResCloser.close(c);
			}
		}
		
		return t;
	}
	
	/**
	 * Never returns null: an empty list covers both no rows and no database.
	 */
	public static final <T> List<T> rawQuery(final TableHelper<T> tableHelper, String sql, String[] selectionArgs){
		SQLiteDatabase db = DataBaseManager.getDB();
		Cursor c = null;
		List<T> ret = new ArrayList<T>();

		if(db != null){
			try{
				c = db.rawQuery(sql, selectionArgs);
				if(c != null){
					while(c.moveToNext()){
						T t = tableHelper.parseCursorToEntity(c);
						ret.add(t);
					}
				}
			}finally{
				ResCloser.close(c);
			}
		}
		
		return ret;
	}
	
	/**
	 * true only means the update call returned; it does not say how many rows matched.
	 */
	public static final <T> boolean update(final TableHelper<T> tableHelper, final T t, String whereClause, String[] whereArgs){
		SQLiteDatabase db = DataBaseManager.getDB();
		boolean result = false;
		
		if(db == null){
			result = false;
		}else{
			db.update(tableHelper.getTableName(), tableHelper.getContentValues(t), whereClause, whereArgs);
			result = true;
		}
		return result;
	}
	
	public static final <T> boolean insert(final TableHelper<T> tableHelper, T t){
		SQLiteDatabase db = DataBaseManager.getDB();
		boolean result = false;
		
		if(db != null){
			long id = db.insert(tableHelper.getTableName(), null, tableHelper.getContentValues(t));
			// SQLiteDatabase.insert returns -1 on failure, so a non-negative row id means success.
			result = id >= 0;
		}
		
		return result;
	}
	
	public static final <T> boolean insert(final TableHelper<T> tableHelper, final List<T> ts){
		SQLiteDatabase db = DataBaseManager.getDB();
		boolean result = false;
		
		if(db == null){
			result = false;
		}else{
			// All rows go in under one transaction. Individual insert results are not checked, so
			// true means the transaction completed, not that every row was stored.
			db.beginTransaction();
			try{
				for(T t : ts){
					db.insert(tableHelper.getTableName(), null, tableHelper.getContentValues(t));
				}
				db.setTransactionSuccessful();
			}finally{
				db.endTransaction();
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * As with update, true only means the delete call returned, whatever the number of rows
	 * removed.
	 */
	public static final <T> boolean delete(TableHelper<T> tableHelper, String where, String[] selectionArgs){
		SQLiteDatabase db = DataBaseManager.getDB();
		boolean result = false;
		
		if(db == null){
			result = false;
		}else{
			db.delete(tableHelper.getTableName(), where, selectionArgs);
			result = true;
		}
		
		return result;
	}
	
	public static final boolean exeSQL(String sql, String[] bindArgs){
		boolean ret = false;
		SQLiteDatabase db = DataBaseManager.getDB();
		if(db == null){
			ret = false;
		}else{
			// A null bindArgs takes the single-argument execSQL overload.
			if(bindArgs == null){
				db.execSQL(sql);
			}else{
				db.execSQL(sql, bindArgs);
			}
			ret = true;
		}
		return ret;
	}
}
