/*
 * Key-value store for session data, with getters that fall back to a default value or cast to a
 * requested type.
 */
package com.peltano.it.shennan.common.session;

public interface Session {
	void put(String key, Object value);
	void remove(String key);
	Object get(String key);
	Object get(String key, Object defaultValue);
	<T> T get(String key, Class<T> requiredType);
	<T> T get(String key, Class<T> requiredType, T defaultValue);
}
