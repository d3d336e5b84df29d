package com.alipay.mobilelbs.biz.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the location SDK's LRU map: at most mCacheSize entries, the least recently used
 * one is dropped first. Serializable, as the caches are saved to preferences.
 */
public class LRUCache<K, V> extends LinkedHashMap<K, V> {
    private final int mCacheSize;

    public LRUCache(int cacheSize) {
        super(16, 0.75f, true);
        mCacheSize = cacheSize;
    }

    public int getmCacheSize() {
        return mCacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mCacheSize;
    }
}
