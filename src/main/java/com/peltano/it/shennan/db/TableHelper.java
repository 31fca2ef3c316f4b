/*
 * Contract for one table. DatabaseHelper calls the create, update and drop hooks during schema
 * changes, and TableHelperUtil uses the table name, the ContentValues mapping and the cursor
 * parser for row access.
 */
package com.peltano.it.shennan.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface TableHelper<Entity> {
	public void createTable(SQLiteDatabase db);

	public void updateTable(SQLiteDatabase db, int oldVersion, int newVersion);
	
	public void dropTable(SQLiteDatabase db);
	
	public String getTableName();

	public ContentValues getContentValues(Entity entity);
	
	public Entity parseCursorToEntity(Cursor cursor);
}
