/*
 * Database file name and schema version that DatabaseHelper hands to SQLiteOpenHelper.
 */
package com.peltano.it.shennan.db;

public interface DBConfig {
	public static final String DB_NAME						= "user.db";
	
	public static final int DB_VERSION_1_0_0 				= 100;
	public static final int DB_VERSION						= DB_VERSION_1_0_0;
}
