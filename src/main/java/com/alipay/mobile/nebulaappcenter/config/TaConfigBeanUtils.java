/*
 * Merges a server "configInfo" response into a TaConfigBean and stores CDN config strings on
 * beans. The "directConfigs" section is decrypted from the bean, merged by dataVersion with the
 * stored copy, encrypted back onto the bean and pushed to the in-memory cache through
 * TaConfigManager. The "globalConfig" and "appConfig" sections only start a ConfigSyncTask
 * download when their md5 differs from the md5 stored on the matching bean. The helpers are static
 * and keep no state: the bean passed in is changed in place and returned. toValueMap flattens a
 * configs object into a map of each key to its "value" string.
 */
package com.alipay.mobile.nebulaappcenter.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.app.TaConfigManager;
import com.alipay.mobile.nebulaappcenter.dbbean.TaConfigBean;
import com.alipay.mobile.nebulaappcenter.download.ConfigSyncTask;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "configInfo": {
 * "directConfigs": {
 * "...": {
 * "dataVersion": ...,
 * ...
 * }
 * },
 * "appConfig": {
 * "md5": "...",
 * ...
 * },
 * "globalConfig": {
 * "md5": "...",
 * ...
 * }
 * }
 */
public final class TaConfigBeanUtils {

    /**
     * TaConfigDao.saveDirectConfigsMem uses this check as the gate before any database work, so
     * only the presence of the key is tested, not whether the object is empty.
     */
    public static boolean hasConfigInfo(JSONObject taConfigJson) {
        return taConfigJson != null && taConfigJson.containsKey("configInfo");
    }

    /**
     * Returns null when the bean or the JSON is null, or when "configInfo" is missing or empty.
     * Otherwise it returns the same bean it was given, after changing it. globalConfig is
     * dereferenced only when a "globalConfig" section is present.
     */
    public static TaConfigBean updateTaConfigBean(TaConfigBean taConfigBean, String appId, JSONObject taConfigJson,
            TaConfigBean globalConfig, String querySource) {
        if (taConfigBean == null || taConfigJson == null) {
            return null;
        }
        JSONObject taConfigInfo = H5Utils.getJSONObject(taConfigJson, "configInfo", null);
        if (taConfigInfo == null || taConfigInfo.isEmpty()) {
            H5Log.e("TaConfigBeanUtils", "taConfigJson == null");
            return null;
        }
        JSONObject directConfigInfo = H5Utils.getJSONObject(taConfigInfo, "directConfigs", null);
        // In the "sync_scene" query source (compared ignoring case), direct configs are left alone
        // here; TaConfigDao.saveAppCdnConfigs applies that scene's deltas instead.
        if (directConfigInfo != null && !"sync_scene".equalsIgnoreCase(querySource)) {
            String dbDirectConfigInfo = taConfigBean.getDirectConfigs();
            // The bean keeps direct configs encrypted, so they are decrypted before the merge. An
            // empty result counts as having no local data.
            dbDirectConfigInfo = AlipaySecurityEncryptor.decryptString(dbDirectConfigInfo);

            JSONObject combinedDirectConfigInfo;
            if (!TextUtils.isEmpty(dbDirectConfigInfo)) {
                //请求和本地数据都有：对比DataVersion合并，以较新的为准
                combinedDirectConfigInfo = mergeDirectConfigs(dbDirectConfigInfo, directConfigInfo);
            } else {
                //无本地数据
                combinedDirectConfigInfo = directConfigInfo;
            }
            // When encryption yields an empty string, the failure is logged but the empty string
            // is still stored. This replaces the previous direct configs on the bean.
            String encryptStr = AlipaySecurityEncryptor.encrypt(combinedDirectConfigInfo.toJSONString());
            if (TextUtils.isEmpty(encryptStr)) {
                H5LogUtil.logNebulaTech(H5LogData.seedId("H5_TINYAPP_NEWPERMISSION_ENCRYPT_FAIL")
                        .param4()
                        .add("appId", appId));
            }
            taConfigBean.setDirectConfigs(encryptStr);

            //即时更新内存中的配置
            TaConfigManager.getInstance().saveDirectConfigsMem(appId, combinedDirectConfigInfo);
        }

        // 发现有新数据更新时就去拉一次
        JSONObject globalConfigInfo = H5Utils.getJSONObject(taConfigInfo, "globalConfig", null);
        // A differing md5 means the CDN copy has changed. For example, a stored md5 of "a1" and a
        // response md5 of "b2" start a download for the fixed key "globalConfig".
        if (globalConfigInfo != null) {
            String md5 = H5Utils.getString(globalConfigInfo, "md5");
            if (!md5.equals(globalConfig.getCdnMd5())) {
                H5Log.d("TaConfigBeanUtils", "globalConfig md5 not equals");
                ConfigSyncTask configSyncTask = new ConfigSyncTask("globalConfig");
                configSyncTask.downloadGlobalConfig(globalConfigInfo, H5Utils.getString(globalConfigInfo, "md5"));
            }
        }
        JSONObject appConfigInfo = H5Utils.getJSONObject(taConfigInfo, "appConfig", null);
        if (appConfigInfo != null) {
            String md5 = H5Utils.getString(appConfigInfo, "md5");
            // The app section is compared against the app bean's own CDN md5, not the global one.
            // The query source is passed on to the download.
            if (!md5.equals(taConfigBean.getCdnMd5())) {
                H5Log.d("TaConfigBeanUtils", "appConfig md5 not equals");
                ConfigSyncTask configSyncTask = new ConfigSyncTask(appId);
                configSyncTask.downloadAppConfig(appId,
                        appConfigInfo, H5Utils.getString(appConfigInfo, "md5"), querySource);
            }
        }
        return taConfigBean;
    }

    /**
     * The network object is both the base and the result, and it is changed in place. For each key
     * present in both objects, the local entry replaces the network entry only when its
     * dataVersion is strictly greater. Keys that exist only locally are dropped. For example,
     * local {"a":{"dataVersion":5}} merged with network {"a":{"dataVersion":3},"b":{}} gives local
     * "a" plus network "b".
     */
    public static JSONObject mergeDirectConfigs(String localDirectConfigsStr, JSONObject networkDirectConfigInfo) {

        JSONObject localDirectConfigs = H5Utils.parseObject(localDirectConfigsStr);
        if (null == localDirectConfigs || localDirectConfigs.isEmpty()) {
            return networkDirectConfigInfo;
        }

        Set<String> localKeys = localDirectConfigs.keySet();
        if (localDirectConfigs.isEmpty()) {
            return networkDirectConfigInfo;
        }

        for (Object key : localKeys) {
            if (key instanceof String) {
                String name = (String)key;
                if (!networkDirectConfigInfo.containsKey(name)) {
                    continue;
                }

                JSONObject localValues = H5Utils.getJSONObject(localDirectConfigs, name, null);
                JSONObject networkValues = H5Utils.getJSONObject(networkDirectConfigInfo, name, null);
                if (isNewerDataVersion(name, localValues, networkValues)) {
                    networkDirectConfigInfo.put(name, H5Utils.getJSONObject(localDirectConfigs, name, null));
                    H5Log.d("TaConfigBeanUtils", "updateDataVersion success for key = " + name);
                }
            }
        }
        return networkDirectConfigInfo;
    }

    /**
     * 比较数据版本，本地版本较新时返回true
     */
    private static boolean isNewerDataVersion(String configName, JSONObject localValue, JSONObject networkValue) {
        if (localValue == null || networkValue == null) { // 如果为空，则以网络来的为准
            return false;
        }
        // A dataVersion that is missing or cannot be parsed stays at -1. A side without a version
        // therefore loses to any version of 0 or more, and when both are missing the result is -1
        // > -1, which is false, so the network value wins.
        long localDataVersion = -1;
        long networkDataVersion = -1;
        try {
            localDataVersion = localValue.getLong("dataVersion");
        } catch (Exception e) {
        }
        try {
            networkDataVersion = networkValue.getLong("dataVersion");
        } catch (Exception e) {

        }
        // Equal versions return false, so a tie keeps the network entry.
        boolean result = localDataVersion > networkDataVersion;
        if (result) {
            H5Log.d("TaConfigBeanUtils", "compareDataVersion return true key = " + configName);
        }
        return result;
    }

    /**
     * Only the config string must be non-empty; the md5 is stored as given, even when empty or
     * null. When the check fails, the method returns null and leaves the bean untouched.
     */
    public static TaConfigBean setCdnConfigs(TaConfigBean taConfigBean, String cdnConfigsMap, String md5) {
        if (taConfigBean != null && !TextUtils.isEmpty(cdnConfigsMap)) {
            String encryptStr = AlipaySecurityEncryptor.encrypt(cdnConfigsMap);
            taConfigBean.setCdnConfigs(encryptStr);
            taConfigBean.setCdnMd5(md5);
            return taConfigBean;
        } else {
            return null;
        }
    }

    /**
     * Like setCdnConfigs, except that an empty md5 also makes it return null without touching the
     * bean.
     */
    public static TaConfigBean setCdnConfigsIfValid(TaConfigBean taConfigBean, final String cdnConfigsMap, final String md5) {
        if (taConfigBean != null && !TextUtils.isEmpty(cdnConfigsMap) && !TextUtils.isEmpty(md5)) {
            String encryptStr = AlipaySecurityEncryptor.encrypt(cdnConfigsMap);
            taConfigBean.setCdnConfigs(encryptStr);
            taConfigBean.setCdnMd5(md5);
            return taConfigBean;
        } else {
            return null;
        }
    }

    /**
     * 格式化获取到的 配置到{@link Map}
     */
    public static Map toValueMap(JSONObject configsInfoObj) {
        // Null or empty input yields null rather than an empty map, so callers must check for
        // null.
        if (configsInfoObj == null || configsInfoObj.isEmpty()) {
            return null;
        }

        //线程安全的Map
        Map ret = new ConcurrentHashMap();

        // Entries are skipped when they are not JSON objects or when their "value" is empty. For
        // example, {"k1":{"value":"x"},"k2":{"value":""}} gives {k1=x}. Filtering empty strings
        // also keeps nulls out of the ConcurrentHashMap, which rejects them. If anything throws,
        // the entries collected so far are still returned.
        try {
            Set<String> keys = configsInfoObj.keySet();
            for (String key : keys) {
                JSONObject value = H5Utils.getJSONObject(configsInfoObj, key, null);
                if (value == null || value.isEmpty()) {
                    continue;
                }

                String str = H5Utils.getString(value, "value");
                if (!TextUtils.isEmpty(str)) {
                    ret.put(key, str);
                }
            }
        } catch (Throwable e) {
            H5Log.e("TaConfigBeanUtils", e);
        }
        return ret;
    }
}
