package com.jess.arms.integration.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MVPArms' {@code Cache}: a store of at most a given number of entries that drops
 * the least recently used one when it is full.
 */
public class Cache<K, V> {
    private final Map<K, V> entries;

    public Cache(final int maxSize) {
        entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return entries.get(key);
    }

    public synchronized V put(K key, V value) {
        return entries.put(key, value);
    }

    /**
     * Builds the cache of one kind.
     */
    public interface Factory {
        Cache build(CacheType type);
    }
}
