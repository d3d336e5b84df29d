/*
 * Picks the config entries that apply to a page and records their activation.
 * getActivePopLayerConfig walks the "config_pop_layer" JSON object and takes the first entry that
 * matches the page and its strategy. It then runs that entry's mtop check and notifies the
 * listener only on success. getActiveOperationConfig filters every entry of a handle the same way,
 * without the remote check, and returns the matches in a map. activeOperationConfig bumps the
 * per-user count and timestamp in SharePreferenceHelper, under the same key that is passed to
 * Strategy.isHit.
 */
package com.milavan.sdk.config.center.biz.operation_activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.SharePreferenceHelper;
import com.milavan.sdk.config.center.bean.BizData;

import java.util.HashMap;
import java.util.Map;

public class OperationConfigHelper {

    public static final String SCHEMA_NEBULA = "nebula://";
    public static final String SCHEMA_FRAGMENT = "fragment://";
    public static final String SCHEMA_NATIVE = "native://";
    public static final String SCHEMA_WEEX = "weex://";

    public interface ActivePopLayerConfigGetListener {
        void onActivePopLayerConfigGet(String configKey, OperationPopBizData bizData);
    }

    /**
     * Returns nothing. The result arrives through the listener, possibly asynchronously. The
     * listener is never called when nothing matches or when the mtop check fails.
     */
    public static void getActivePopLayerConfig(Context context, String configKey, final String pageUrl, final ActivePopLayerConfigGetListener listener) {
        if (context == null || TextUtils.isEmpty(configKey)) {
            return;
        }
        try {
            ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, "config_pop_layer", configKey);
            if (configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
                return;
            }
            String bizJsonString = Uri.decode(configModel.getPage_url().replace("&quot;", "\""));
            JSONObject jsonObject = JSONObject.parseObject(bizJsonString);
            // Each JSON key maps to one pop-layer entry, and the key doubles as the activation
            // key.
            for (final String key : jsonObject.keySet()) {
                final OperationPopBizData bizData = jsonObject.getObject(key, OperationPopBizData.class);
                if (bizData != null && bizData.matchPage(pageUrl) &&
                        (bizData.getStrategy() == null || bizData.getStrategy().isHit(context, convertUrlToPageKey(key)))) {
                    bizData.checkMtopApi(context, new BizData.MtopRequestCallback() {
                        @Override
                        public void onCallbackSuccess() {
                            if (listener != null) {
                                listener.onActivePopLayerConfigGet(key, bizData);
                            }
                        }

                        @Override
                        public void onCallbackFail() {

                        }
                    });
                    // Only the first qualifying key in iteration order is tried. The loop stops
                    // here even if that key's mtop check later fails, so no other key is tried.
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null context, an empty handle, no configs or an outer failure. Otherwise
     * it returns a possibly empty map of the original ConfigModel objects whose BizData matches
     * both the page and the strategy, keyed as in the source map.
     */
    public static Map<String, ConfigModel> getActiveOperationConfig(Context context, String handleName, final String pageUrl) {
        if (context == null || TextUtils.isEmpty(handleName)) {
            return null;
        }
        final Map<String, ConfigModel> originConfigMap = ConfigCenter.getConfigMapByHandleName(context, handleName);
        if (originConfigMap == null || originConfigMap.size() == 0) {
            return null;
        }
        try {
            Map<String, ConfigModel> matchConfigMap = new HashMap<>();
            for (Map.Entry<String, ConfigModel> entry : originConfigMap.entrySet()) {
                ConfigModel configModel = entry.getValue();
                if (configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
                    // A null or empty entry is skipped and the remaining entries are still checked.
                    continue;
                }
                try {
                    // The same decoding as the splash config: "&quot;" is turned back into quotes,
                    // then the value is URL-decoded and parsed as BizData.
                    String bizJsonString = Uri.decode(configModel.getPage_url().replace("&quot;", "\""));
                    BizData bizData = JSON.parseObject(bizJsonString, BizData.class);
                    if (bizData != null && bizData.matchPage(pageUrl)) {
                        if (bizData.getStrategy() == null || bizData.getStrategy().isHit(context, entry.getKey())) {
                            matchConfigMap.put(entry.getKey(), configModel);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure skips only this entry, and the remaining entries are still
                    // checked.
                    e.printStackTrace();
                }
            }
            return matchConfigMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void activeOperationConfig(Context context, String key) {
        try {
            if (context == null || TextUtils.isEmpty(key)) {
                return;
            }
            // The count is raised first, then the time is recorded. Both are stored for the
            // current user, so two calls leave a count of 2 and the second call's time.
            SharePreferenceHelper.getInstance(context).increaseActivedTimes(key);
            SharePreferenceHelper.getInstance(context).setLastActivedTime(key, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Identity mapping, so strategy keys equal the config keys as given.
     */
    private static String convertUrlToPageKey(String url) {
        return url;
    }
}
