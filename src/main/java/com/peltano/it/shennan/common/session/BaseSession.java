/*
 * Stores session values in a static map, so every BaseSession instance sees the same entries; each
 * method is synchronized on its own instance.
 */
package com.peltano.it.shennan.common.session;

import java.util.HashMap;
import java.util.Map;

public class BaseSession implements Session {
	private static Map<String, Object> map = new HashMap<String, Object>();
	
	@Override
	public synchronized void put(String key, Object value) {
		map.put(key, value);
	}

	@Override
	public synchronized void remove(String key) {
		map.remove(key);
	}

	@Override
	public synchronized Object get(String key) {
		return map.get(key);
	}

	@Override
	public synchronized Object get(String key, Object defaultValue) {
		Object ret = get(key);
		return ret != null ? ret : defaultValue;
	}

	@Override
	public synchronized <T> T get(String key, Class<T> requiredType) {
		Object ret = get(key);
		// requiredType is not consulted, and the unchecked cast lets a wrong type fail only where
		// the caller uses the result.
		return (T) ret;
	}

	@Override
	public synchronized <T> T get(String key, Class<T> requiredType, T defaultValue) {
		T ret = get(key, requiredType);
		return ret != null ? ret : defaultValue;
	}	
}
