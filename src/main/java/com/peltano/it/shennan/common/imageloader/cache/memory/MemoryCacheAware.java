package com.peltano.it.shennan.common.imageloader.cache.memory;

import java.util.Collection;

/**
 * Implementations can be wrapped, as FuzzyKeyMemoryCache does, to rewrite keys before they arrive.
 */
public interface MemoryCacheAware<K, V> {

	/** Puts value into cache by key */
	boolean put(K key, V value);

	/** Returns value by key. If there is no value for key then null will be returned. */
	V get(K key);

	/** Removes item by key */
	void remove(K key);

	/** Returns this key collection */
	Collection<K> keys();

	/** Removes all items from cache */
	void clear();
}
