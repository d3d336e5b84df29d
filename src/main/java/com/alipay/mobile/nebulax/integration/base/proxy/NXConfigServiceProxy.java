package com.alipay.mobile.nebulax.integration.base.proxy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The container's config service, served from the H5 container's config provider; without one
 * (or for an empty value) each lookup gives the caller's default.
 */
public class NXConfigServiceProxy implements RVConfigService {
    private static H5ConfigProvider provider() {
        return H5Utils.getProvider(H5ConfigProvider.class.getName());
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        H5ConfigProvider provider = provider();
        String value = provider == null ? null : provider.getConfig(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        String value = getConfig(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public String getConfig(String key, String defaultValue, final OnConfigChangeListener listener) {
        H5ConfigProvider provider = provider();
        if (provider == null || listener == null) {
            return getConfig(key, defaultValue);
        }
        String value = provider.getConfigWithNotifyChange(key, new H5ConfigProvider.OnConfigChangeListener() {
            @Override
            public void onChange(String value) {
                listener.onChange(value);
            }
        });
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    @Override
    public JSONArray getConfigJSONArray(String key) {
        H5ConfigProvider provider = provider();
        return provider == null ? null : provider.getConfigJSONArray(key);
    }

    @Override
    public JSONObject getConfigJSONObject(String key) {
        H5ConfigProvider provider = provider();
        return provider == null ? null : provider.getConfigJSONObject(key);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {
        H5ConfigProvider provider = provider();
        String value = provider == null ? null : provider.getConfigWithProcessCache(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /** The process cache is the provider's own. */
    @Override
    public void clearProcessCache() {
    }
}
