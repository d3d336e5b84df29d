/*
 * Static helpers for the mini-program network layer. They flatten a JSON body into a form-encoded
 * string, pull a charset out of a content-type string, read on/off switches from an app's
 * paramMap, resolve plugins from the app's PluginStore and send a usage event. Nothing is stored
 * between calls. The H5Event overloads reach the AppModel through the page's scene params, and the
 * App overloads reach it through the App's data. isUseSecurityCloudRequest joins the start params,
 * the plugin lookup and the App trust check.
 */
package com.alipay.android.phone.wallet.aompnetwork.request.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AOMPNetworkUtils {
    public static final String NETWORK_LOG_SIGNATURE = "signature";

    /**
     * Uses form-style UTF-8 encoding, so a space becomes '+'. If the encoding is rejected, the
     * value is logged and replaced by an empty string rather than failing.
     */
    private static String urlEncode(String string) {
        try {
            return URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            H5Log.e("AOMPNetworkUtils", "request 中文encode错误 text = " + string);
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only application/json (in any case) is rewritten. Other types, null included, return the
     * input unchanged, and a null or empty parse result returns null. Values are encoded first;
     * then the serialized object loses its braces, and ',', ':' and '"' become '&', '=' and
     * nothing. Example: '{"a":"x y","b":1}' gives 'a=x+y&b=1', in the JSONObject's own key order.
     */
    public static String assembleUrl(String url, String contentType) {
        if (!"application/json".equalsIgnoreCase(contentType)) {
            return url;
        }
        JSONObject json = JSONObject.parseObject(url);
        if (json == null || json.size() == 0) {
            return null;
        }

        // Encoding first turns ',', ':' and '"' inside values into %2C, %3A and %22, so the later
        // replacements only hit the JSON syntax. Null values become empty strings, and only
        // existing keys are overwritten.
        for (String key : json.keySet()) {
            String value = json.getString(key);
            json.put(key, value == null ? "" : urlEncode(value));
        }
        String temp = json.toString();
        return temp.substring(1, temp.length() - 1).replace(",", "&").replace(":", "=").replace("\"", "");
    }

    /**
     * Reads paramMap.securityCloudAuthTrustTag from the AppModel stored under "appInfo" in the
     * page's scene params. Only the exact string "true" gives true. Non-NebulaX or non-Page pages,
     * a missing AppModel and absent extend infos all give false.
     */
    public static Boolean getSecurityCloudAuthTrustTag(H5Event event) {
        if (event == null) {
            return false;
        }

        H5Page h5Page = event.getH5page();
        if (!h5Page.isNebulaX() || !(h5Page instanceof Page)) {
            return false;
        }

        Bundle startParam = ((Page) h5Page).getSceneParams();

        AppModel appModel = (AppModel) BundleUtils.getParcelable(startParam, "appInfo");
        if (appModel == null) {
            return false;
        }

        JSONObject extendInfos = appModel.getExtendInfos();
        String openLibtea = extendInfos != null ? JSONUtils.getString(JSONUtils.getJSONObject(extendInfos, "paramMap", null), "securityCloudAuthTrustTag") : "";
        return TextUtils.equals("true", openLibtea);
    }

    /**
     * Runs the same check, but takes the AppModel from the App's data; isUseSecurityCloudRequest
     * uses this form.
     */
    public static Boolean getSecurityCloudAuthTrustTag(App app) {
        if (app == null) {
            return false;
        }

        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null) {
            return false;
        }

        JSONObject extendInfos = appModel.getExtendInfos();
        String openLibtea = JSONUtils.getString(JSONUtils.getJSONObject(extendInfos, "paramMap", null), "securityCloudAuthTrustTag");
        return TextUtils.equals("true", openLibtea);
    }

    /**
     * Returns the first charset= value, with quotes optional: "text/html; charset='gbk'" gives
     * "gbk". No match gives an empty string. The "UTF-8" default survives only if matching throws,
     * as it does for a null input.
     */
    public static String getCharsetString(String result) {
        String charset = "UTF-8";
        try {
            Pattern pattern = Pattern.compile("charset=['\"]?(?<code>[a-zA-Z0-9\\\\-]+)['\"]?");
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                charset = matcher.group(1);
            } else {
                charset = "";
            }
        } catch (Exception e) {
        }
        return charset;
    }

    public static String getPluginId(H5Event event) {
        String pluginId = JSONUtils.getString(event.getParam(), "__appxDomain");
        return pluginId;
    }

    /**
     * Follows the same lookup path as the H5Event trust check, but for paramMap.havanaAutoLogin.
     * The raw value is logged before the exact "true" comparison.
     */
    public static Boolean enableAutoLogin(H5Event event) {
        if (event == null) {
            return false;
        }

        H5Page h5Page = event.getH5page();
        if (!(h5Page instanceof Page) || !h5Page.isNebulaX()) {
            return false;
        }

        Bundle startParam = ((Page) h5Page).getSceneParams();

        AppModel appModel = (AppModel) BundleUtils.getParcelable(startParam, "appInfo");
        if (appModel == null) {
            return false;
        }

        JSONObject extendInfos = appModel.getExtendInfos();
        String autoLogin = JSONUtils.getString(JSONUtils.getJSONObject(extendInfos, "paramMap", null), "havanaAutoLogin");
        RVLogger.d("AOMPNetworkUtils", "havanaAutoLogin = " + autoLogin);
        return TextUtils.equals("true", autoLogin);
    }

    public static Boolean enableAutoLogin(App app) {

        if (app == null) {
            return false;
        }

        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getExtendInfos() == null) {
            return false;
        }

        JSONObject extendInfos = appModel.getExtendInfos();
        String autoLogin = JSONUtils.getString(JSONUtils.getJSONObject(extendInfos, "paramMap", null), "havanaAutoLogin");
        RVLogger.d("AOMPNetworkUtils", "havanaAutoLogin = " + autoLogin);
        return TextUtils.equals("true", autoLogin);
    }

    /**
     * Maps the __appxDomain id to a PluginModel in the app's PluginStore. Empty ids and "app" or
     * "appx" in any case give null, as do non-NebulaX pages and a store without a plugin map.
     */
    public static PluginModel getTargetPluginModel(H5Event event) {
        String pluginId = JSONUtils.getString(event.getParam(), "__appxDomain");
        if (!TextUtils.isEmpty(pluginId) && !"app".equalsIgnoreCase(pluginId) && !"appx".equalsIgnoreCase(pluginId)) {
            H5Log.d("AOMPNetworkUtils", "getTargetPluginModel got pluginId: " + pluginId);
            H5Page h5Page = event.getH5page();
            if (h5Page.isNebulaX() && h5Page instanceof Page) {
                PluginStore pluginStore = ((Page) h5Page).getApp().getData(PluginStore.class, true);
                if (pluginStore != null && pluginStore.getAllPlugins() != null) {
                    return pluginStore.getAllPlugins().get(pluginId);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Does the same lookup with the id and App passed in directly, so no H5Event is needed; a null
     * App gives null.
     */
    public static PluginModel getPluginModelFromApp(String pluginId, App h5App) {
        if (TextUtils.isEmpty(pluginId) || h5App == null || "app".equalsIgnoreCase(pluginId) || "appx".equalsIgnoreCase(pluginId)) {
            return null;
        }
        RVLogger.d("AOMPNetworkUtils", "getTargetPluginModel got pluginId: " + pluginId);
        PluginStore pluginStore = h5App.getData(PluginStore.class, true);
        if (pluginStore != null && pluginStore.getAllPlugins() != null) {
            return pluginStore.getAllPlugins().get(pluginId);
        }
        return null;
    }

    /**
     * A start param securityCloud of exactly "YES" returns true at once. Otherwise the plugin's
     * extendInfo.launchParams.securityCloud must be "YES" in any case, and the App trust tag must
     * be true. Example: with no start param, a plugin value of "yes" and a paramMap tag of "true"
     * give true, while the same with tag "false" gives false. Null start params give false.
     */
    public static boolean isUseSecurityCloudRequest(String pluginId, App app) {
        boolean isAppLaunchParamsContainsSCReuqest = false;
        Bundle startParams = app.getStartParams();
        if (startParams == null) {
            return false;
        }
        if (startParams.containsKey("securityCloud") && TextUtils.equals("YES", startParams.getString("securityCloud"))) {
            isAppLaunchParamsContainsSCReuqest = true;
            return isAppLaunchParamsContainsSCReuqest;
        }
        if (TextUtils.isEmpty(pluginId)) {
            return false;
        }
        PluginModel pluginModel = getPluginModelFromApp(pluginId, app);
        JSONObject extendInfo;
        if (pluginModel != null && (extendInfo = pluginModel.getExtendInfo()) != null) {
            JSONObject launchParamsJSON = extendInfo.getJSONObject("launchParams");
            if (launchParamsJSON != null) {
                String securityCloud = launchParamsJSON.getString("securityCloud");
                if ("YES".equalsIgnoreCase(securityCloud) && getSecurityCloudAuthTrustTag(app)) {
                    isAppLaunchParamsContainsSCReuqest = true;
                    return isAppLaunchParamsContainsSCReuqest;
                }
            }
        }
        return isAppLaunchParamsContainsSCReuqest;
    }

    /**
     * 记录系统网络的使用情况
     */
    public static void recordSystemNetworkUsed(String appId, String url) {
        // Each call sends one event whose id, biz type and logger level are fixed.
        AntEvent.Builder builder = new AntEvent.Builder();
        builder.setEventID("1010316");
        builder.setBizType("middle");
        builder.setLoggerLevel(2);
        builder.addExtParam("source_appid", appId); // 请求发出时的小程序appId
        builder.addExtParam("referer_url", url); // 接口url
        AntEvent antEvent = builder.build();
        antEvent.send();
    }
}
