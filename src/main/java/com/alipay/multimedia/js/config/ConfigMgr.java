/*
 * Singleton that fetches two remote config strings from ConfigService, caches them, and turns them
 * into JSConfig and UpConfig objects on demand. Each getter first asks its object whether it needs
 * an update. If it does, the getter refreshes every key in configKeys into the shared map and
 * parses the matching JSON string. It then stamps the update time in a finally block, even when
 * the value is empty or fails to parse.
 */
package com.alipay.multimedia.js.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mobilecommon.multimedia.utils.Utils;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.multimedia.js.utils.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigMgr {
    private static final String TAG = "H5ConfigMgr";

    /**
     * Holds the last non-null value seen per key; a fetch returning null leaves the earlier value
     * in place, and entries are never removed.
     */
    private ConcurrentHashMap<String, String> mConfigValues = new ConcurrentHashMap<>();
    
    /**
     * Both getters refresh all of these keys, not just the one they parse.
     */
    public static final String[] configKeys = new String[] {
        "APM_H5_CONFIG", "APM_H5_UPLOAD"
    };
    
    private JSConfig mJSConfig = new JSConfig();
    
    private UpConfig mUpConfig = new UpConfig();
    
    private ConfigMgr() { }
    
    private void updateConfig() {
        try {
            ConfigService configService = (ConfigService) Utils.getService(ConfigService.class);
            if (configService != null) {
                int size = configKeys.length;
                for (int i = 0; i < size; i++) {
                    String key = configKeys[i];
                    String val = configService.getConfig(key);
                    Logger.print(TAG, "updateConfigInner key=" + key + ";val=" + val);
                    if (val != null) {
                        mConfigValues.put(key, val);
                    }
                }
            }
        } catch (Exception e) { 
            Logger.error(TAG, "updateConfigInner exp", e);
        }
    }
    
    
    //singal instance
    private static ConfigMgr _this = null;
    
    /**
     * Lazily creates the instance under the class lock, re-checking null inside it so two racing
     * first callers still end up with one instance.
     */
    public static ConfigMgr get() {
        if (_this == null) {
            synchronized (ConfigMgr.class) {
                if (_this == null) {
                    _this = new ConfigMgr();
                }
            }
        }
        return _this;
    }
    
    /**
     * Keeps the same JSConfig object and passes parsed values into it through cloneValue rather
     * than replacing it.
     */
    public JSConfig getJSConfig() {
        if (this.mJSConfig.needUpdate()) {
            updateConfig();
            
            String val = getStringValue("APM_H5_CONFIG", "");
            try {
                if (!TextUtils.isEmpty(val)) {
                    JSConfig jsConfig = JSON.parseObject(val, JSConfig.class);
                    mJSConfig.cloneValue(jsConfig);
                }
            } catch (Exception e) {
                Logger.error(TAG, "getJSConfig exp", e);
            } finally {
                mJSConfig.updateTime();
            }
            
        }
        Logger.debug(TAG, "getJSConfig mJSConfig=" + mJSConfig);
        return mJSConfig;
    }
    
    public String getStringValue(String key, String defVal) {
        try {
            // Falls back to defVal for a null or never-fetched key; before any refresh,
            // getStringValue("APM_H5_UPLOAD", "") returns "".
            if (key != null && mConfigValues.containsKey(key)) {
                defVal = mConfigValues.get(key);
            }
        } catch (Exception e) { }
        return defVal;
    }
    
    public UpConfig getUpConfig() {
        synchronized (mUpConfig) {
            if (mUpConfig.needUpdate()) {
                updateConfig();
                
                String val = getStringValue("APM_H5_UPLOAD", "");
                try {
                    if (!TextUtils.isEmpty(val)) {
                        // Swaps in a new object, so references returned earlier keep the old
                        // values.
                        mUpConfig = JSON.parseObject(val, UpConfig.class);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "getUpConfig exp", e);
                } finally {
                    mUpConfig.updateTime();
                }
            }
            Logger.debug(TAG, "getUpConfig mUpConfig=" + mUpConfig);
            return mUpConfig;
        }
    }
    
}
