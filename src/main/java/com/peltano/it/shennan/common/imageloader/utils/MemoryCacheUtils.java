package com.peltano.it.shennan.common.imageloader.utils;

public class MemoryCacheUtils {
    /** Maps a cache key to the key its entry is stored under. */
    public interface KeyResolver<K> {
        K resolveKey(K key);
    }
}
