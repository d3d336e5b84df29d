package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5 container's config provider (switches from the config server). */
public interface H5ConfigProvider {
    String getConfig(String key);

    JSONObject getConfigJSONObject(String key);

    String getConfigWithNotifyChange(String key, OnConfigChangeListener listener);

    /** The value as this process last cached it. */
    String getConfigWithProcessCache(String key);

    interface OnConfigChangeListener {
        void onChange(String value);
    }
}
