/*
 * Decorator over another MemoryCacheAware that keeps no entries itself. Keys given to put, get and
 * remove are resolved first, while keys and clear pass straight through. As a result, keys()
 * returns the resolved keys the inner cache holds, not the raw keys callers passed in.
 */
package com.peltano.it.shennan.common.imageloader.cache.memory.impl;

import com.peltano.it.shennan.common.imageloader.cache.memory.MemoryCacheAware;
import com.peltano.it.shennan.common.imageloader.utils.MemoryCacheUtils;

import java.util.Collection;

/**
 * put, get and remove pass keys through keyResolver first, so several raw keys can map to one entry.
 */
public class FuzzyKeyMemoryCache<K, V> implements MemoryCacheAware<K, V> {

	private final MemoryCacheAware<K, V> cache;

	private final MemoryCacheUtils.KeyResolver<K> keyResolver;

	public FuzzyKeyMemoryCache(MemoryCacheAware<K, V> cache, MemoryCacheUtils.KeyResolver<K> keyResolver) {
		this.cache = cache;
		this.keyResolver = keyResolver;
	}

	@Override
	public boolean put(K key, V value) {
		K newKey = keyResolver.resolveKey(key);
		return cache.put(newKey, value);
	}

	@Override
	public V get(K key) {
		K newKey = keyResolver.resolveKey(key);
		return cache.get(newKey);
	}

	@Override
	public void remove(K key) {
		cache.remove(keyResolver.resolveKey(key));
	}

	@Override
	public Collection<K> keys() {
		// Returns the inner cache's resolved keys unchanged, so passing them back through get
		// resolves each one again.
		return cache.keys();
	}

	@Override
	public void clear() {
		cache.clear();
	}

}
