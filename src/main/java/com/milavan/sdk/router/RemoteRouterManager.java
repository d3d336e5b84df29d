/*
 * Fetches URL route rules from the server and pushes changed ones into ConfigCenter. Each request
 * sends the saved route-version map, so the server can compare it with its own. fetchRemote
 * gathers CP codes, reads or seeds the saved versions, builds a user-agent JSON and sends one
 * network request. On success it saves the new version map, converts the rules to ConfigModel
 * entries and reports whether anything changed. Saved versions live in a private SharedPreferences
 * file, keyed by app version, SDK environment and whether a gis value exists. They are cleared
 * when the custom user-agent parameters change, and initSp must run before any preference access.
 */
package com.milavan.sdk.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.bgxlibrary.RouterResponse;
import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.api.login.UserAgentModel;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * des: 从远程拉取路由配置的管理类
 */

public class RemoteRouterManager {

    /**
     * Filled from the account service by the first fetch that finds it empty, then reused;
     * setCpCodeList can replace it.
     */
    private List<String> mCpCodeList = new ArrayList<>();
    private static final String PHOENIX_URL_ROUTER = "phoenix_url_router";
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RemoteRouterManager instance;

    private SharedPreferences preferences;
    /**
     * When false, getSavedRemoteVersion returns null, so each fetch sends a version of "0" for
     * every CP code.
     */
    private boolean useCache = true;

    public static RemoteRouterManager getInstance() {
        if (instance == null) {
            instance = new RemoteRouterManager();
        }
        return instance;
    }

    private RemoteRouterManager() {

    }

    /**
     * Throws on a null context. It must run before any method that reads preferences, which is why
     * fetchRemote and the public version methods call it first.
     */
    private void initSp(Context context) {
        if (context == null) {
            throw new RuntimeException("");
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences(PHOENIX_URL_ROUTER, Context.MODE_PRIVATE);
        }
    }

    public void fetchRemote(Context context, Action<Boolean> callBack) {
        fetchRemote(context, callBack, null, null);
    }

    public void fetchRemote(Context context, final Action<Boolean> callBack, Map<String, String> customUserAgentParams) {
        fetchRemote(context, callBack, null, customUserAgentParams);
    }

    private static final String TAG = "router==>:";

    /**
     * Set on every fetchRemote call; it changes the version cache key, so runs with and without a
     * gis value keep separate saved versions.
     */
    boolean isHasGis = false;

    public void fetchRemote(final Context context, final Action<Boolean> callBack, Map<String, String> params, Map<String, String> customUserAgentParams) {
        final UserAgentModel userAgentModel = new UserAgentModel(context);
        // The literal string "null" counts as missing, the same as empty.
        isHasGis = !TextUtils.isEmpty(userAgentModel.gis) && !"null".equals(userAgentModel.gis);
        Log.v(TAG, "isHasGis:" + isHasGis);
        initSp(context);
        // Runs before the saved version is read, so a change in custom user-agent parameters
        // clears it and this fetch starts from zero versions.
        checkRemoteVersion(customUserAgentParams, "userAgentParams");

        // Loaded only while the list is empty, skipping users without a CP code; after that the
        // same codes are reused.
        if (mCpCodeList.isEmpty()) {
            IAccountService accountService = ServiceContainer.getInstance().getService(IAccountService.class);
            List<User> userInfoList = accountService.getAllUserInfos();
            if (userInfoList != null && !userInfoList.isEmpty()) {
                for (User user : userInfoList) {
                    if (!TextUtils.isEmpty(user.getCpCode())) {
                        mCpCodeList.add(user.getCpCode());
                    }
                }
            }
        }

        String cpCodesString = formatCpcodes(mCpCodeList);
        String routeVersions = getSavedRemoteVersion();

        // Empty saved versions are replaced by each CP code mapped to "0". For example, codes A
        // and B with no domain give {"A":"0","B":"0"}.
        if (TextUtils.isEmpty(routeVersions)) {
            //如果缓存中的版本号为空，就取需要拉取的CP码加上0， 标示从0开始拉取
            routeVersions = formatVersions(mCpCodeList);
        }
        CNLog.d(TAG + "before:" + routeVersions);
        // 替换userAgent中的字段
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(userAgentModel);
        // Custom parameters overwrite same-named fields of the user-agent JSON, or add new ones.
        if (jsonObject != null && customUserAgentParams != null && !customUserAgentParams.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = customUserAgentParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (entry != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("cpCodes", cpCodesString);
        map.put("routeVersions", routeVersions);
        map.put("userAgent", (jsonObject != null) ? jsonObject.toJSONString() : "");
        // Extra params are added last, so a key named cpCodes, routeVersions or userAgent replaces
        // the computed value.
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        CNMtopRequest cnMtopRequest = new CNMtopRequest.Builder()
                .setApi("mtop.com.milavan.yima.url.routes.query.with.session")
                .setVersion("1.0")
                .setDataParam(map)
                .setNeedEcode(true).build();
        // Kept so the returned version map can be compared with exactly what was sent.
        final String requestRouteVersions = routeVersions;
        new CNMtopNetwork().send(context, cnMtopRequest, new ICNNetWorkResultListener<String>() {

            @Override
            public void onSuccess(String result) {
                boolean hasUpdate = false;
                try {
                    if (!TextUtils.isEmpty(result)) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                        // The payload sits two levels deep, under data and then data again; a
                        // missing level leaves hasUpdate false.
                        if (jsonObject != null && jsonObject.getBoolean("success") && jsonObject.containsKey("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject != null && jsonObject.containsKey("data")) {
                                jsonObject = jsonObject.getJSONObject("data");
                                RouterResponse response = new RouterResponse();
                                response.route_version_map = jsonObject.getString("routeVersionMap");
                                response.content = jsonObject.getString("content");

                                Map<String, String> map = response.toRuleMap();

                                // An update counts only when the returned version map is
                                // non-empty, differs from the one sent and comes with at least one
                                // rule; otherwise the saved version stays as it is.
                                if ((!TextUtils.isEmpty(response.route_version_map) && !response.route_version_map.equals(requestRouteVersions)) && (map.size() > 0)) {

                                    saveRemoteVersion(response.route_version_map);
                                    hasUpdate = true;
                                    //更新路由配置
                                    ConfigCenter.updateRemoteConfigMaps(context, convertStringMapToModelMap(map));
                                }
                                CNLog.d(TAG + response.route_version_map);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In its own try block, so the callback still runs with false when parsing throws,
                // and an exception from the callback is only printed.
                try {
                    if (callBack != null) {
                        callBack.onAction(hasUpdate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorType, String errorCode, String errorMessage) {
                CNLog.e("router load fail:" + errorType + " " + errorCode + " " + errorMessage);
                try {
                    if (callBack != null) {
                        callBack.onAction(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * When the map differs from the one last stored under saveKey, clears the saved version and
     * stores the new map as JSON.
     */
    private void checkRemoteVersion(Map<String, String> objectMap, String saveKey) {
        boolean isMapParamChange = !compareMapParams(objectMap, saveKey);
        if (isMapParamChange) {
            saveRemoteVersion("");// 清空版本
            // 保存新的参数
            preferences.edit().putString(saveKey, JSON.toJSONString(objectMap)).apply();
        }
    }

    /**
     * 比较新旧两个 Map
     *
     * @param objectMap 新 Map
     * @return boolean true：相同
     * -false：不同
     */
    private boolean compareMapParams(Map<String, String> objectMap, String saveKey) {
        // With nothing stored yet, the maps count as equal only when the new map is null or empty.
        // Once something is stored, a null or empty map counts as changed; otherwise the two JSON
        // strings are compared.
        String originParams = preferences.getString(saveKey, "");
        if (TextUtils.isEmpty(originParams)) {
            //第一次进来
            return objectMap == null || objectMap.isEmpty();
        } else {
            if (objectMap == null || objectMap.isEmpty()) {
                return false;
            }
        }
        return originParams.equals(JSON.toJSONString(objectMap));
    }


    /**
     * Joins prefixed codes with commas: domain "x" and codes A and B give "x_A,x_B". Empty codes
     * are skipped, and no codes at all gives null.
     */
    private String formatCpcodes(List<String> list) {
        String domain = cpCodeDomain();
        String result = "";
        for (String code : list) {
            if (!TextUtils.isEmpty(code)) {
                result += (domain + code) + ",";
            }
        }
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * The prefix is routerQueryDomain plus an underscore, or empty when no domain is set, so
     * cpCodes and routeVersions use the same keys.
     */
    private String cpCodeDomain() {
        CustomOperateConfig customOperateConfig = OperateSDK.getInstance().getCustomOperateConfig();
        if (customOperateConfig != null && !TextUtils.isEmpty(customOperateConfig.routerQueryDomain)) {
            return customOperateConfig.routerQueryDomain + "_";
        }
        return "";
    }

    private String formatVersions(List<String> list) {
        com.alibaba.fastjson.JSONObject jsonObject = new JSONObject();
        String domain = cpCodeDomain();
        for (String code : list) {
            jsonObject.put(domain + code, "0");
        }
        return jsonObject.toJSONString();
    }

    /**
     * The key joins the app version, the environment's string form and a "_nogs" suffix when there
     * is no gis value. A new app version or environment therefore starts with no saved version.
     */
    private String getVersionCacheKey() {
        return "diff_muti_version_remote_" + CourierSDK.instance().getAppVersion() + "_" + CourierSDK.instance().getSdkEnv() + (isHasGis ? "" : "_nogs");
    }

    private final String getSavedRemoteVersion() {
        if (useCache) {
            return preferences.getString(getVersionCacheKey(), "");
        }
        return null;
    }

    /**
     * The route version map last saved from the server, "" when none.
     */
    public String getSavedDiffVersion(Context context) {
        initSp(context);
        return getSavedRemoteVersion();
    }

    /**
     * Forgets the saved route version, so the next fetch asks for every route again.
     */
    public void clearSavedVersion(Context context) {
        initSp(context);
        saveRemoteVersion("");
    }

    private void saveRemoteVersion(String version) {
        preferences.edit().putString(getVersionCacheKey(), version).apply();
    }

    /**
     * Each value must parse as a JSON object; handle_name and page_url are read into a
     * ConfigModel. Any exception makes the whole result null.
     */
    private Map<String, ConfigModel> convertStringMapToModelMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        try {
            Map<String, ConfigModel> result = new HashMap<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                JSONObject jsonObject = JSONObject.parseObject(entry.getValue());
                String handleName = jsonObject.getString("handle_name");
                String pageUrl = jsonObject.getString("page_url");
                ConfigModel configModel = new ConfigModel();
                configModel.setHandle_name(handleName).setPage_url(pageUrl);
                result.put(entry.getKey(), configModel);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or empty input is ignored. Otherwise the caller's list is kept by reference and, since
     * it is non-empty, fetchRemote no longer loads codes from accounts.
     */
    public void setCpCodeList(List<String> cp) {
        if (cp != null && !cp.isEmpty()) {
            mCpCodeList = cp;
        }
    }

    /**
     * Takes effect on the next version read; it does not erase what is already saved.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
