package com.alipay.android.phone.mobilesdk.permission.guide;

import com.alipay.mobile.base.config.SimpleConfigGetter;

/** The guide's switches from the config service. */
public final class RemoteConfig {
    private RemoteConfig() {
    }

    /** The config value, or null when unset. */
    public static String getConfigValue(String key) {
        return SimpleConfigGetter.INSTANCE.getConfig(key);
    }
}
