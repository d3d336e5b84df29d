/*
 * Persists BehaviorParams as a fastjson string in a private SharedPreferences file and reads it
 * back. It falls back to one lazily built default instance when there is no context, no stored
 * value, or a parse that yields null.
 */
package com.milavan.hunter.behavior.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;

public class BehaviorConfig {
    private static final String TAG = "BehaviorConfig";

    private static final String SP_BEHAVIOR_CONFIG = "sp_behavior_config_name";
    private static final String CONFIG_PARAMS = "behavior_params";

    /**
     * Every caller that gets the default shares this one object, so changing its fields changes
     * them for all of them.
     */
    private static BehaviorParams DEFAULT_LOCUS_PARAMS;

    public static void setInitParams(Context context, BehaviorParams params) {
        if (context == null || params == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SP_BEHAVIOR_CONFIG,
                Context.MODE_PRIVATE);
        String jsonString = JSON.toJSONString(params);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putString(CONFIG_PARAMS, jsonString).apply();
    }

    public static BehaviorParams getParamsConfig(Context context) {
        if (context == null) {
            return getDefaultLocusParams();
        }
        String paramsStr = context.getSharedPreferences(
                SP_BEHAVIOR_CONFIG,
                Context.MODE_PRIVATE
        ).getString(CONFIG_PARAMS, "");
        BehaviorParams params = null;
        // A missing key reads as the empty default and skips parsing.
        if (!StringUtils.isBlank(paramsStr)) {
            params = JSON.parseObject(paramsStr, BehaviorParams.class);
        }
        return params == null ? getDefaultLocusParams() : params;
    }

    /**
     * Synchronized so that concurrent first calls build the default only once; later calls return
     * the same object.
     */
    public static synchronized BehaviorParams getDefaultLocusParams() {
        if (DEFAULT_LOCUS_PARAMS == null) {
            BehaviorParams params = new BehaviorParams();
            params.setRecallTime(10); // 回调时长
            params.setTrackRecordLimit(200);// 个数
            params.setDriverSpeedThreshold(7);// 速度阀值，大于这个认为在行驶
            params.setStateChangeThreshold(5);// 状态变化阀值
            params.setHeightStairMin(3);// 最小爬楼梯高度
            params.setCacheOutTime(6); // 缓存有效期
            DEFAULT_LOCUS_PARAMS = params;
        }
        return DEFAULT_LOCUS_PARAMS;
    }
}
