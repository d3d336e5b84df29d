package com.alipay.mobile.nebula.provider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5 container's config provider (switches from the config server). */
public interface H5ConfigProvider {
    String getConfig(String key);

    JSONObject getConfigJSONObject(String key);

    JSONArray getConfigJSONArray(String key);

    /** The value of the key for the experiment named by the second argument (a page id). */
    String getConfigForAB(String key, String experimentId);

    /** Whether the url's host is one of the configured own domains. */
    boolean isAliDomains(String url);

    String getConfigWithNotifyChange(String key, OnConfigChangeListener listener);

    /** The value as this process last cached it. */
    String getConfigWithProcessCache(String key);

    interface OnConfigChangeListener {
        void onChange(String value);
    }
}
