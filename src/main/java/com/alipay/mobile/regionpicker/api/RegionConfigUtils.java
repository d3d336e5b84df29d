/*
 * Reads typed settings from the config service obtained through RVProxy, falling back to the
 * caller's default when the service or key is absent. Switches come either from a JSON object
 * keyed by branch with a "default" entry, or from a plain "0"/"1" string.
 */
package com.alipay.mobile.regionpicker.api;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

public class RegionConfigUtils {

	/**
	 * Tries branch, then "default"; -1 marks unset, so any other number decides, and only 1 means
	 * true. E.g. {"default":1} with branch "b" gives true.
	 */
	public static boolean getConfigSwitchWithKey(String key, String branch, boolean defaultValue) {
	    JSONObject config = getConfigJsonObject(key);
	    int result = -1;
	    if (config != null) {
	        if (!TextUtils.isEmpty(branch)) {
	            result = JSONUtils.getInt(config, branch, -1);
	        }
	        if (result == -1) {
	            result = JSONUtils.getInt(config, "default", -1);
	        }
	    }
	    if (result != -1) {
	        return (result == 1);
	    } else {
	        return defaultValue;
	    }
	}
	
    public static boolean getConfigFlag(String key, boolean defaultInvalid) {
        String config = getConfigString(key);
        if (config == null) {
            return defaultInvalid;
        }
        // With defaultInvalid true, only "0" disables; otherwise only "1" enables.
        if (defaultInvalid) {
            return !"0".equals(config);
        }
        return "1".equals(config);
    }
    
	public static long getConfigLong(String key, long defaultValue) {
	    String configValue = getConfigString(key);
	    if (configValue == null) {
	        return defaultValue;
	    }

	    long l = defaultValue;
	    // A value that fails to parse, like "12a", keeps defaultValue.
	    try {
	        l = Long.parseLong(configValue);
	    } catch (Exception e) {
	    }

	    return l;
	}

	public static JSONObject getConfigJsonObject(String key) {
	    RVConfigService config = RVProxy.get(RVConfigService.class);
	    if (config == null) {
	        return null;
	    }
	    return config.getConfigJSONObject(key);
	}
	
	public static String getConfigString(String key) {
	    RVConfigService config = RVProxy.get(RVConfigService.class);
	    if (config == null) {
	        return null;
	    }
	    return config.getConfigWithProcessCache(key, null);
	}
}
