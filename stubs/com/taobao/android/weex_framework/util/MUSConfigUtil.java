/* Stand-in for the Weex 2 (MUS) render engine: remote switches. There is no remote config service here, so every
 * switch answers the caller's default. */
package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class MUSConfigUtil {
    private static final MUSConfigUtil INSTANCE = new MUSConfigUtil();

    public static MUSConfigUtil getInstance() {
        return INSTANCE;
    }

    public String getConfig(String group, String key, String defaultValue) {
        return defaultValue;
    }

    public static String getABSettingMapConfig(Map<String, Boolean> config) {
        return config == null ? "" : JSON.toJSONString(config);
    }

    public static Map<String, Object> matchPrepareOptions(String scriptUrl) {
        return new HashMap<>();
    }
}
