/*
 * Adds nothing, so it exposes exactly MySharedPreferences' static methods.
 */
package com.peltano.it.shennan.db;

public class UserSharedPreferences extends MySharedPreferences {
}
