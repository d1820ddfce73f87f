package com.jess.arms.integration.cache;

/**
 * Stand-in for MVPArms' {@code CacheType}: the kinds of cache and how many entries each holds.
 */
public enum CacheType {
    /**
     * A fixed 80 entries; MVPArms works out the fragment cache size from the device's memory.
     */
    FRAGMENT_CACHE(80);

    public final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }
}
