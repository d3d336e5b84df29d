package com.alipay.mobile.base.config;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the client's config values by key and tells the listeners of a key when it changes.
 * isInited is true once a ConfigService exists.
 */
public class ConfigService {
    public static volatile boolean isInited;

    /** Listens to changes of the keys it names. */
    public interface ConfigChangeListener {
        List<String> getKeys();

        void onConfigChange(String key, String value);
    }

    /** Hears every config read: the key, the value read and its digest (null here). */
    public interface ConfigGetListener {
        void getConfig(String key, String value, String md5);
    }

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final List<ConfigChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ConfigService() {
        isInited = true;
    }

    public String getConfig(String key) {
        String value = key == null ? null : configs.get(key);
        ConfigGetListener getListener = ConfigRegisterService.configGetListener;
        if (key != null && getListener != null) {
            getListener.getConfig(key, value, null);
        }
        return value;
    }

    public String getConfigForAB(String key, String defaultValue) {
        String value = getConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The AB-test ids held for the given test keys; keys without a value are left out. */
    public Map<String, String> getAbTestIds(List<String> abTestKeys) {
        Map<String, String> ids = new java.util.HashMap<>();
        if (abTestKeys != null) {
            for (String key : abTestKeys) {
                String id = getConfig(key);
                if (!TextUtils.isEmpty(id)) {
                    ids.put(key, id);
                }
            }
        }
        return ids;
    }

    public void addConfigChangeListener(ConfigChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyConfigChange(Map<String, String> changed) {
        if (changed == null) {
            return;
        }
        for (Map.Entry<String, String> entry : changed.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (entry.getValue() == null) {
                configs.remove(entry.getKey());
            } else {
                configs.put(entry.getKey(), entry.getValue());
            }
            for (ConfigChangeListener listener : listeners) {
                List<String> keys = listener.getKeys();
                if (keys != null && keys.contains(entry.getKey())) {
                    listener.onConfigChange(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /** Loads the configs from the config server, which is not in this build; the local values stay. */
    public void loadConfig() {
        isInited = true;
    }
}
