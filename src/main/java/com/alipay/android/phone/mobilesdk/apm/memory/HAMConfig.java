/*
 * Holds the memory monitor settings, parsed with fastjson from the JSON string stored under
 * "ig_ha_memory_monitor_config" in the default SharedPreferences. getConfig builds one shared
 * instance on first use and keeps it, so later changes to the preference are not seen.
 * getModuleConfig, by contrast, re-reads and re-parses the string on every call to pull out one
 * module's section.
 */
package com.alipay.android.phone.mobilesdk.apm.memory;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class HAMConfig {
    private static HAMConfig instance;

    public boolean enable = false;

    /**
     * Seconds between checks. HAMemoryMonitor converts it with TimeUnit.SECONDS, so 15 means 15000
     * ms.
     */
    public long checkIntervalS = 15;

    /**
     * Names of the modules the monitor may check. getConfig never leaves this list null.
     */
    public List<String> enabledModules = new ArrayList<>();

    public static HAMConfig getConfig() {
        if (instance == null) {
            synchronized (HAMConfig.class) {
                if (instance == null) {
                    try {
                        final SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(ContextHolder.getContext());
                        final String strConfig = sp.getString("ig_ha_memory_monitor_config", null);
                        if (!TextUtils.isEmpty(strConfig)) {
                            // JSON keys map onto the public fields, and keys absent from the JSON
                            // keep the field defaults.
                            instance = JSON.parseObject(strConfig, HAMConfig.class);
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn("HAMConfig", t);
                    }
                    // An empty string, a parse failure and a parse that yields null all fall back
                    // to the defaults: disabled, 15 s, no modules.
                    if (instance == null) {
                        instance = new HAMConfig();
                    }

                    // An explicit null in the JSON would clear the list, so it is replaced with an
                    // empty one.
                    if (instance.enabledModules == null) {
                        instance.enabledModules = new ArrayList<>();
                    }
                }
            }
        }
        return instance;
    }

    public static <T> T getModuleConfig(String moduleName, Class<T> cls) {
        try {
            final SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(ContextHolder.getContext());
            final String strConfig = sp.getString("ig_ha_memory_monitor_config", null);
            if (!TextUtils.isEmpty(strConfig)) {
                final JSONObject json = JSONObject.parseObject(strConfig);
                // For moduleName "thread", the value under the top-level "thread" key is parsed as
                // cls. A missing key, an empty string or any error gives null.
                if (json.containsKey(moduleName)) {
                    return JSON.parseObject(json.getString(moduleName), cls);
                }

            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn("HAMConfig", t);
        }
        return null;
    }
}
