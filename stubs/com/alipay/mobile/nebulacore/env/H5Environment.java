package com.alipay.mobile.nebulacore.env;

import android.content.res.Resources;

import com.alipay.mobile.nebula.util.H5Utils;

/** Stand-in for the H5 core's environment: its resources are the app's own here. */
public class H5Environment {
    public static Resources getResources() {
        return H5Utils.getContext().getResources();
    }

    public static android.content.Context getContext() {
        return H5Utils.getContext();
    }

    /** The config as the host's config provider caches it for this process; null without a provider. */
    public static String getConfigWithProcessCache(String key) {
        com.alipay.mobile.nebula.provider.H5ConfigProvider provider = com.alipay.mobile.nebula.util.H5Utils.getProvider(
                com.alipay.mobile.nebula.provider.H5ConfigProvider.class.getName());
        return provider == null ? null : provider.getConfigWithProcessCache(key);
    }

    /** The config parsed as a JSON object; null when unset or not an object. */
    public static com.alibaba.fastjson.JSONObject getConfigJSONObject(String key) {
        return com.alipay.mobile.nebula.util.H5Utils.parseObject(getConfigWithProcessCache(key));
    }
}
