package com.peltano.it.shennan.model.base;

import java.util.HashMap;
import java.util.Locale;

/**
 * Map that is case insensitive
 * 
 * @param <K>
 * @param <V>
 * 
 */
public class CaseInsensitiveMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = -4177586852406534451L;

    /**
     * put
     */
    @Override
    public V put(K key, V value) {
        return super
                .put(key != null ? (K) convertKey(key) : key, value);
    }

    /**
     * get
     */
    @Override
    public V get(Object key) {
        return super.get(convertKey(key));
    }

    /**
     * containsKey
     */
    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(convertKey(key));
    }

    /**
     * remove
     */
    @Override
    public V remove(Object key) {
        return super.remove(convertKey(key));
    }

    /**
     * convert key to lower case string
     * 
     * @param key
     * @return convert key
     */
    private Object convertKey(Object key) {
        return key != null
                ? key.toString().toLowerCase(Locale.getDefault())
                : key;
    }
}
