package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;

/** Stand-in for the mini-app kernel's config service (switches pushed from the config server). */
@DefaultImpl("com.alibaba.ariver.kernel.common.service.RVConfigService$Local")
public interface RVConfigService extends Proxiable {
    String getConfig(String key, String defaultValue);

    boolean getConfigBoolean(String key, boolean defaultValue);

    /** The config now; the listener hears each later change of the key. */
    String getConfig(String key, String defaultValue, OnConfigChangeListener listener);

    interface OnConfigChangeListener {
        void onChange(String newValue);
    }

    com.alibaba.fastjson.JSONArray getConfigJSONArray(String key);

    com.alibaba.fastjson.JSONObject getConfigJSONObject(String key);

    /** The config as cached for this process; here the same as getConfig. */
    String getConfigWithProcessCache(String key, String defaultValue);

    /** Drops the configs cached for this process. */
    void clearProcessCache();

    /** Holds the configs set on this device; no config server is reached here. */
    class Local implements RVConfigService {
        private final java.util.Map<String, String> configs = new java.util.concurrent.ConcurrentHashMap<>();
        private final java.util.Map<String, java.util.List<OnConfigChangeListener>> listeners = new java.util.concurrent.ConcurrentHashMap<>();

        public void putConfig(String key, String value) {
            configs.put(key, value);
            java.util.List<OnConfigChangeListener> keyListeners = listeners.get(key);
            if (keyListeners != null) {
                for (OnConfigChangeListener listener : keyListeners) {
                    listener.onChange(value);
                }
            }
        }

        @Override
        public String getConfig(String key, String defaultValue, OnConfigChangeListener listener) {
            if (listener != null) {
                java.util.List<OnConfigChangeListener> keyListeners = listeners.get(key);
                if (keyListeners == null) {
                    keyListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
                    listeners.put(key, keyListeners);
                }
                keyListeners.add(listener);
            }
            return getConfig(key, defaultValue);
        }

        @Override
        public String getConfig(String key, String defaultValue) {
            String value = configs.get(key);
            return value == null ? defaultValue : value;
        }

        @Override
        public com.alibaba.fastjson.JSONArray getConfigJSONArray(String key) {
            return com.alibaba.ariver.kernel.common.utils.JSONUtils.parseArray(configs.get(key));
        }

        @Override
        public com.alibaba.fastjson.JSONObject getConfigJSONObject(String key) {
            return com.alibaba.ariver.kernel.common.utils.JSONUtils.parseObject(configs.get(key));
        }

        @Override
        public String getConfigWithProcessCache(String key, String defaultValue) {
            return getConfig(key, defaultValue);
        }

        /** Nothing is cached apart from the configs themselves here. */
        @Override
        public void clearProcessCache() {
        }

        @Override
        public boolean getConfigBoolean(String key, boolean defaultValue) {
            String value = configs.get(key);
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }
    }

    /** Puts a config value into this process's cache, as values handed over from another process are. */
    default void putConfigCache(String key, String value) {
        if (this instanceof Local) {
            ((Local) this).putConfig(key, value);
        }
    }
}
