/*
 * A two-level key to JSONObject cache. Saving writes the object to the in-memory MemoryUtil store
 * and, as JSON text, to SpUtil. Reading prefers memory and falls back to disk, and clearing
 * removes the key from both. The holder class builds the single instance on the first getInstance
 * call.
 */
package com.milavan.cache;

import com.alibaba.fastjson.JSONObject;
import com.milavan.utils.JsonUtil;
import com.milavan.wireless.cacheservice.MemoryUtil;
import com.milavan.wireless.cacheservice.SpUtil;

public class CacheSdk {

    private static class InstanceHolder {
        static CacheSdk INSTANCE = new CacheSdk();
    }

    public static CacheSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CacheSdk() {

    }

    public void saveCache(String key, JSONObject value) {
        save2Memory(key, value);
        save2Disk(key, value);
    }

    /**
     * A disk hit is not copied back into memory, so later reads keep going to disk until saveCache
     * is called for that key.
     */
    public JSONObject getCache(String key) {
        if (MemoryUtil.getInstance().exist(key)) {
            return getFromMemory(key);
        } else {
            return getFromDisk(key);
        }
    }

    public void clearCache(String key){
        clearMemory(key);
        clearDisk(key);
    }

    public void save2Memory(String key, JSONObject value){
        MemoryUtil.getInstance().save(key,value);
    }

    public void save2Disk(String key,JSONObject value){
        String jsonStr = JsonUtil.object2Json(value);
        SpUtil.getInstance().putString(key, jsonStr);
    }

    public void clearMemory(String key){
        MemoryUtil.getInstance().remove(key);
    }

    public void clearDisk(String key){
        SpUtil.getInstance().clearKey(key);
    }

    public JSONObject getFromMemory(String key){
        JSONObject value = null;
        try {
            // If the stored value is not a JSONObject, the cast exception is caught and null is
            // returned.
            value = (JSONObject)MemoryUtil.getInstance().get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public JSONObject getFromDisk(String key){
        // The SpUtil lookup defaults to null when the key is absent.
        return JsonUtil.json2Object(SpUtil.getInstance().getString(key, null),JSONObject.class);
    }
}
