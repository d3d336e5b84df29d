/*
 * Process-wide map from path keys to arbitrary objects, created lazily through the holder class on
 * the first getInstance call. Insertion order is kept, and entries stay until remove is called.
 * Every method treats a key that StringUtil.isTrimEmptyOrNull accepts as invalid: get returns
 * null, exist returns false, and save and remove return false.
 */
package com.milavan.wireless.cacheservice;

import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryUtil {

    private Map<String, Object> mCache;

    private MemoryUtil() {
        mCache = new LinkedHashMap<>();
    }

    public static MemoryUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Object get(String path) {
        if (!StringUtil.isTrimEmptyOrNull(path)) {
            return mCache.get(path);
        }
        return null;
    }

    public boolean save(String path, Object value) {
        if (!StringUtil.isTrimEmptyOrNull(path)) {
            mCache.put(path, value);
            return true;
        }
        return false;
    }

    public boolean remove(String path) {
        if (!StringUtil.isTrimEmptyOrNull(path)) {
            mCache.remove(path);
            // Returns true even when the key was not present.
            return true;
        }
        return false;
    }

    public boolean exist(String path) {
        if (!StringUtil.isTrimEmptyOrNull(path)) {
            return mCache.containsKey(path);
        }
        return false;
    }

    private static class InstanceHolder {
        static MemoryUtil INSTANCE = new MemoryUtil();
    }
}
