/*
 * Stores, reads and clears JSON objects under a path key in two tiers. One tier is the
 * process-wide MemoryUtil map. The other is the SharedPreferences file behind SpUtil, where
 * objects are kept as JSON text. The type argument picks the tier: "memory" or "disk" selects one,
 * and any other value, including null, uses both.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.cache.ICacheService;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class CacheService implements ICacheService {

    public CacheService() {}

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean saveCache(String path, String type, JSONObject jsonData) {
        if ("memory".equals(type)) {
            return save2Memory(path, jsonData);
        } else if ("disk".equals(type)) {
            return save2Disk(path, jsonData);
        } else {
            // Memory is written first, and && short-circuits. A blank path, which MemoryUtil
            // rejects, returns false without touching disk.
            return save2Memory(path, jsonData) && save2Disk(path, jsonData);
        }
    }

    @Override
    public JSONObject getCache(String path, String type) {
        if ("memory".equals(type)) {
            return getFromMemory(path);
        } else if ("disk".equals(type)){
            return getFromDisk(path);
        } else {
            // Memory wins whenever the key exists, even if the stored value is null, and disk is
            // then not consulted.
            if (MemoryUtil.getInstance().exist(path)) {
                return getFromMemory(path);
            }
            return getFromDisk(path);
        }
    }

    @Override
    public boolean clearCache(String path, String type) {
        if ("memory".equals(type)) {
            return clearMemory(path);
        } else if ("disk".equals(type)){
            return clearDisk(path);
        } else {
            // The same short-circuit applies: a blank path returns false before clearDisk runs.
            return clearMemory(path) && clearDisk(path);
        }
    }

    private boolean save2Memory(String path, JSONObject jsonData) {
        return MemoryUtil.getInstance().save(path, jsonData);
    }

    private boolean save2Disk(String path, JSONObject jsonData) {
        try {
            // Any exception from serialising or writing maps to false.
            String result = JsonUtil.object2Json(jsonData);
            SpUtil.getInstance().putString(path, result);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public JSONObject getFromMemory(String path) {
        JSONObject jsonData = null;
        try {
            if (MemoryUtil.getInstance().exist(path)) {
                // A stored value that is not a JSONObject fails this cast; the exception is caught
                // and null is returned.
                jsonData = (JSONObject) MemoryUtil.getInstance().get(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public JSONObject getFromDisk(String path) {
        String result = SpUtil.getInstance().getString(path, null);
        JSONObject jsonData = JsonUtil.json2Object(result, JSONObject.class);
        return jsonData;
    }

    public boolean clearMemory(String path) {
        return MemoryUtil.getInstance().remove(path);
    }

    public boolean clearDisk(String path) {
        try {
            SpUtil.getInstance().clearKey(path);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
