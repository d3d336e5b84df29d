/*
 * Reads switches and numbers from the H5 config provider that H5Utils finds by interface name.
 * getConfig and getConfigJSONObject fetch the raw value and return null when no provider is
 * registered. The boolean and long readers build on them and fall back to the caller's default
 * when the value is missing or can't be used. No state is kept between calls.
 */
package com.alipay.mobile.beehive.poiselect.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

public class PoiConfigUtils {
    private static final String FALSE_INT_STRING = "0";
    private static final String TRUE_INT_STRING = "1";
    /**
     * @param key     配置项的key
     * @param field   配置json中的某个子配置
     * @param dafault 默认值
     * @return 子配置的值，未配置时返回默认值
     */
    public static boolean getConfigBooleanOfJSONObject(final String key, final String field, boolean dafault) {
        JSONObject config = getConfigJSONObject(key);
        // -1 means "not set": the named field is tried first, then the "default" field. For config
        // {"default":1} with the field absent, isOn goes from -1 to 1 and the method returns true.
        int isOn = -1;
        if (config != null) {
            isOn = TextUtils.isEmpty(field) ? -1 : JSONUtils.getInt(config, field, -1);
            if (isOn == -1) {
                isOn = JSONUtils.getInt(config, "default", -1);
            }
        }
        // Only 1 maps to true. Any other number except -1, such as 0 or 2, returns false, and -1
        // returns the caller's default.
        return isOn == -1 ? dafault : (isOn == 1 ? true : false);
    }

    /**
     * 将配置读成boolean值，用于实验的开关。默认为开启值
     *
     * @param key config key
     * @param on  开关值.true:开，false:关
     * @return true 开启，false 关闭
     */
    public static boolean getConfigBooleanOfIntString(String key, boolean on) {
        // Null comes back both when the key is unset and when no provider is registered, so both
        // cases return the caller's value.
        String s = getConfig(key);
        if (s == null)
            return on;
        // The default decides the strict side. With on true, anything but exactly "0" (even "" or
        // "abc") counts as on; with on false, only exactly "1" turns it on.
        if (on)
            return !FALSE_INT_STRING.equals(s);
        else
            return TRUE_INT_STRING.equals(s);
    }

    /**
     * 配置读取为长整型
     *
     * @param key          config key
     * @param defaultValue default value
     * @return config
     */
    public static long getConfigLong(String key, long defaultValue) {
        String config = getConfig(key);
        if (config == null)
            return defaultValue;
        // A value that isn't a whole number, such as "12a", or one outside the long range makes
        // parseLong throw, and the default is returned.
        try {
            return Long.parseLong(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }


    /**
     * 获取配置的JSONObject
     *
     * @param key config key
     * @return JSONObject
     */
    public static JSONObject getConfigJSONObject(String key) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null)
            return null;
        return configProvider.getConfigJSONObject(key);
    }

    /**
     * 获取h5的配置字符串
     *
     * @param key config key
     * @return String
     */
    public static String getConfig(String key) {
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider == null)
            return null;
        // Reads through the provider's process-level cache rather than the JSON form used by
        // getConfigJSONObject.
        return configProvider.getConfigWithProcessCache(key);
    }
}
