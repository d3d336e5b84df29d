/*
 * Static entry points for the config center: each query, update, listener and reporting call below
 * is forwarded to the shared ConfigCenterHelper instance, which loads stored config into memory on
 * first use. The two upgrade-dialog helpers look up an upgrade entry, either in a caller-supplied
 * map or in the "config_center_upgrade" group, and hand it to UpdateInterceptor. They return false
 * when nothing is found or anything throws. The listener interfaces declared here are what the
 * helper calls when remote, batch or pushed config changes.
 */
package com.milavan.sdk.config.center;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.config.center.interceptor.UpdateInterceptor;

import java.util.HashMap;
import java.util.Map;

public class ConfigCenter {
    /**
     * Called after stored config is replaced or appended to; on an append the old map passed is
     * null and the new map is the whole merged set.
     */
    public interface RemoteConfigUpdateListener {
        void onRemoteConfigUpdate(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap);
        /**
         * Fired when a batch router fetch reports true.
         */
        void onRemoteBatchConfigUpdate();
    }

    public interface PushConfigUpdateListener {
        /**
         * Receives pushed data as it arrives; nothing is stored, and an empty type is passed as
         * "unknown".
         */
        void onPushConfigUpdate(String handleName, String type, JSONObject remoteData);
    }

    public interface ActiveConfigGetListener{
        void onActiveConfigGet(ConfigModel model);
    }

    public interface Callback {
        void onCallback();
    }


    /**
     * Takes the upgrade entry from the given map instead of stored config; returns false for a
     * null activity, a null or empty map, no entry or a thrown exception, and otherwise whatever
     * UpdateInterceptor.doIntercept returns.
     */
    public static boolean checkAndShowUpgradeDialog(Activity cur, Map<String, ConfigModel> map, Callback callback) {
        if (cur == null || map == null || map.size() == 0) {
            return false;
        }
        boolean ret = false;
        try {
            ConfigModel model = map.get(UpdateInterceptor.getHandleKeyName());
            if (model != null) {
                ret =  UpdateInterceptor.doIntercept(cur, model, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean checkAndShowUpgradeDialog(Activity cur, Callback callback) {
        if (cur == null) {
            return false;
        }
        // Reading this group triggers the helper's first-use load from SharedPreferences if it has
        // not happened yet.
        Map<String, ConfigModel> map = getConfigMapByHandleName(cur, "config_center_upgrade");
        if (map == null || map.size() == 0) {
            return false;
        }
        boolean ret = false;
        try {
            ConfigModel model = map.get(UpdateInterceptor.getHandleKeyName());
            if (model != null) {
                ret =  UpdateInterceptor.doIntercept(cur, model, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static HashMap<String, ConfigModel> getUrlMaps(Context context) {
        return ConfigCenterHelper.getInstance().getUrlMaps(context);
    }

    public static HashMap<String, ConfigModel> getBatchProjMaps(Context context, SDKEnv env) {
        return ConfigCenterHelper.getInstance().getBatchProjMaps(context, env);
    }

    public static HashMap<String, ConfigModel> getConfigMapByHandleName(Context context, String name) {
        return ConfigCenterHelper.getInstance().getConfigMapByHandleName(context, name);
    }

    public static ConfigModel getConfigByHandleNameAndKey(Context context, String name, String key) {
        return ConfigCenterHelper.getInstance().getConfigByHandleNameAndKey(context, name, key);
    }

    /**
     * Replaces the whole stored set with this map, so keys absent from it are dropped from
     * storage, though entries already in memory stay.
     */
    public static void updateRemoteConfigMaps(Context context, Map<String, ConfigModel> map) {
        ConfigCenterHelper.getInstance().updateRemoteConfigMaps(context, map);
    }

    /**
     * Merges this map over the stored set, so equal keys take the new model.
     */
    public static void appendRemoteConfigMaps(Context context, Map<String, ConfigModel> map) {
        ConfigCenterHelper.getInstance().appendRemoteConfigMaps(context, map);
    }

    public static void registerRemoteConfigUpdateListener(RemoteConfigUpdateListener listener) {
        ConfigCenterHelper.getInstance().registerRemoteConfigUpdateListener(listener);
    }

    public static void unregisterRemoteConfigUpdateListener(RemoteConfigUpdateListener listener) {
        ConfigCenterHelper.getInstance().unregisterRemoteConfigUpdateListener(listener);
    }

    public static void updatePushConfig(Context context, String handle_name, String type, JSONObject remoteData) {
        ConfigCenterHelper.getInstance().updatePushConfig(context, handle_name, type, remoteData);
    }

    public static void registerPushConfigUpdateListener(PushConfigUpdateListener listener) {
        ConfigCenterHelper.getInstance().registerPushConfigUpdateListener(listener);
    }

    public static void unregisterPushConfigUpdateListener(PushConfigUpdateListener listener) {
        ConfigCenterHelper.getInstance().unregisterPushConfigUpdateListener(listener);
    }

    /**
     * Kept only in this static field for the process; nothing in these files persists it.
     */
    private static String sConfigDomain = "";
    public static String getConfigDomain() {
        return sConfigDomain;
    }
    public static void setConfigDomain(String configDomain) {
        sConfigDomain = configDomain;
    }

    /**
     * 上报页面路由跳转
     * @param routeKey 跳转key
     * @param routeVersion 跳转版本
     * @param extra 其他自定义map
     */
    public static void reportOnPageRoute(String routeKey, String routeVersion, Map<String, String> extra) {
        // Does nothing when routeKey is empty; entries in extra can overwrite routeKey and
        // routeVersion.
        ConfigCenterHelper.getInstance().reportOnPageRoute(routeKey, routeVersion, extra);
    }

    public static Map<String, ConfigModel> getAllConfiguration(Context context) {
        // Reads straight from SharedPreferences rather than from the in-memory maps.
        return ConfigCenterHelper.getInstance().getAllConfiguration(context);
    }

    /**
     * 获取配置中心的对应handle_name中name对应的url的异步返回结果
     */
    public static String loadConfigWithUrl(Context context, String name) {
        // Returns null whenever it has to start a download; a later call with the same URL returns
        // the cached body.
        return ConfigCenterHelper.getInstance().loadConfigWithUrl(context, name);
    }
}
