/*
 * Downloads remote batch route scripts for a list of projects, turns each script's routes into
 * ConfigModel entries keyed by route key, and keeps the merged map in SharedPreferences.
 * featchRemote compares the serialized project list with the last stored one and stops if they
 * match. Otherwise, on a single background thread, it builds each project's address with
 * getProjectRouteUrl, reads the script from a disk LRU cache or downloads it, and passes it by
 * handleName to one of four merge methods that fill one shared map. Unless a download fails or an
 * exception is thrown, the map and project list are committed together, the callback gets true,
 * and new or re-versioned projects are reported. getLastCache reads the committed map back, and
 * Project.parseFromEntry builds the project descriptors from config entries.
 */
package com.milavan.sdk.config.center.biz.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.config.center.bean.DwdRouteModel;
import com.milavan.wireless.cache.loader.DiskLruContentCache;
import com.milavan.wireless.cache.loader.MD5Util;
import com.milavan.wireless.common.service.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 远程批量路由脚本拉取。
 * 1：负责拉取远程路由，结果缓存到本地
 * 2：批量路由脚本地址命名规范：
 * group/projectName/version/(配置域前缀-)routes.js
 * 3：其中包含路由格式定义：
 * {
 * "group": "/WX",
 * "type":"weex",
 * "routes": [
 * {
 * "key": "waybillList",
 * "url": "home.js",
 * "version": "1.0.0"
 * },
 * {
 * "key": "messageCenter",
 * "url": "https://test.test",
 * "version": "1.0.0"
 * }
 * ]
 * }
 */
public class BatchRouterFeatcher {
    public static final String TAG = "BatchRouterFeatcher";
    /**
     * Hosts chosen per SDKEnv by getBaseUrl, used for "cn_batch_router" script addresses and for
     * relative route urls in mergeMap.
     */
    public static final String URL_ONLINE = "https://cn.alicdn.com";
    public static final String URL_PRE_ONLINE = "https://assets-pre.assets-host.example";
    public static final String URL_DAILY = "https://assets-daily.assets-host.example";
    /**
     * Weex2 hosts: ONLINE gets the online host, and every other environment, DAILY included, gets
     * the pre host.
     */
    public static final String WEEX2_URL_PRE = "https://dev.g.alicdn.com";
    public static final String WEEX2_URL_ONLINE = "https://g.alicdn.com";
    /**
     * Windvane hosts, picked in mergeMapOfWindvane the same way: ONLINE versus everything else.
     */
    public static final String WINDVANE_URL_PRE = "https://page-pre.pages-host.example";
    public static final String WINDVANE_URL_ONLINE = "https://page.pages-host.example";
    /**
     * Top-level keys read from a downloaded route script.
     */
    private static final String KEY_PRJ_GROUP = "group";
    private static final String KEY_PRJ_VERSION = "version";
    private static final String KEY_PRJ_ROUTES = "routes";
    private static final String KEY_PRJ_TYPE = "type";
    /**
     * Per-route keys; "online", "pre" and "daily" are only read when the script's type is "h5".
     */
    private static final String KEY_ROUTE_KEY = "key";
    private static final String KEY_ROUTE_ONLINE = "online";
    private static final String KEY_ROUTE_PRE = "pre";
    private static final String KEY_ROUTE_DAILY = "daily";
    private static final String KEY_ROUTE_URL = "url";
    private static final String KEY_ROUTE_EXTRA = "extra";
    private static final String KEY_ROUTE_LEGOX = "legox";
    private static final String KEY_ROUTE_VERSION = "version";
    //含义 projectName
    private static final String KEY_PRJ_NAME = "projectName";
    /**
     * Preference key for the JSON of the last project list that was fully loaded, used both to
     * detect changes and as the baseline for reporting.
     */
    private static final String KEY_PROJECT_CONFIG_CACHE = "KEY_PROJECT_CONFIG_CACHE";
    /**
     * Preference key for the merged route map, written by featchRemote and read by getLastCache.
     */
    private static final String KEY_PROJECT_BATCH_ROUTER_CACHE = "KEY_PROJECT_BATCH_ROUTER_CACHE";
    /**
     * When non-empty, this overrides the environment host in getBaseUrl, which changes
     * "cn_batch_router" addresses and mergeMap's relative urls, but not the weex2, dwd or windvane
     * hosts.
     */
    public static String BASE_URL;
    OkHttpClient client = new OkHttpClient();
    /**
     * A single-thread executor, so queued fetches run one after another and never write the shared
     * preferences at the same time.
     */
    Executor executor = Executors.newSingleThreadExecutor();
    SharedPreferences preferences;
    /**
     * Default callback used by the three-argument featchRemote overload.
     */
    Action<Boolean> callback = null;

    public BatchRouterFeatcher(SharedPreferences preferences, Action<Boolean> callback) {
        this.preferences = preferences;
        this.callback = callback;
    }


    /**
     * Returns the merged map last committed by featchRemote. It returns an empty map when there
     * are no preferences, when nothing is stored, or when the stored text fails to parse, because
     * the JSONException is caught and result stays empty.
     */
    public HashMap<String, ConfigModel> getLastCache() {

        HashMap<String, ConfigModel> result = new HashMap<>();
        if (preferences == null) {
            return result;
        }
        String cacheData = preferences.getString(KEY_PROJECT_BATCH_ROUTER_CACHE, "");
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                result = JSON.parseObject(cacheData, new TypeReference<HashMap<String, ConfigModel>>() {
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Example: with BASE_URL empty and PRE_ONLINE this gives URL_PRE_ONLINE, and any enum value
     * not listed falls through to URL_ONLINE.
     */
    private String getBaseUrl(SDKEnv sdkEnv) {
        if (!TextUtils.isEmpty(BASE_URL)) {
            return BASE_URL;
        }
        switch (sdkEnv) {
            case ONLINE:
                return URL_ONLINE;
            case DAILY:
                return URL_DAILY;
            case PRE_ONLINE:
                return URL_PRE_ONLINE;
            default:
                break;
        }
        return URL_ONLINE;
    }

    /**
     * Delegates with the callback given to the constructor.
     */
    public void featchRemote(Context context, final List<Project> config, SDKEnv sdkEnv) {
        featchRemote(context, config, sdkEnv, callback);
    }

    /**
     * Returns at once; the network and merge work runs on the executor, so the callback may be
     * called on that worker thread.
     */
    public void featchRemote(final Context context, final List<Project> config, final SDKEnv sdkEnv, final Action<Boolean> callback) {
        try {
            // Missing arguments are reported as failure right away, on the caller's thread.
            if (context == null || config == null || sdkEnv == null) {
                if (callback != null) {
                    callback.onAction(false);
                }
                return;
            }
            final String oldConfigString = preferences.getString(KEY_PROJECT_CONFIG_CACHE, "");
            CNLog.v(TAG, "old prjects remote config:" + oldConfigString);
            // The serialized list is the fingerprint: the same projects in the same order with the
            // same fields give an identical string, while a reordered list gives a different
            // string and causes a refetch.
            final String configString = JSON.toJSONString(config);
            //配置未变化则不重新拉取
            if (configString != null && configString.equals(oldConfigString)) {
                // This path returns without calling the callback.
                CNLog.i(TAG, "config is same!");
                return;
            }
            CNLog.v(TAG, "new prjects remote config:" + configString + "   total:" + config.size());

            // Scripts are cached under a "routes" folder in the app cache directory.
            File diskCacheDir = new File(context.getCacheDir(), "routes");
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            // The size limit is 1024*1024*20 = 20,971,520 bytes. Entries are keyed by the MD5 of
            // the request url, so a version change alters the url and misses the cache, while an
            // unchanged url is served without any network call.
            final DiskLruContentCache lruCache = new DiskLruContentCache(diskCacheDir, 1024 * 1024 * 20);

            executor.execute(new Runnable() {
                @Override
                public void run() {

                    // One map is shared by all projects; put replaces, so for a route key that
                    // appears in two projects, the later project in config wins.
                    final HashMap<String, ConfigModel> mergeConfigs = new HashMap<>();
                    try {
                        // Only an unsuccessful HTTP response clears this flag; thrown exceptions
                        // go to the outer catch instead.
                        boolean allLoaded = true;
                        for (Project prj : config) {
                            String requestUrl = getProjectRouteUrl(prj, sdkEnv);
                            String cacheKey = MD5Util.md5(requestUrl);
                            CNLog.v(TAG, "------start load project----:" + requestUrl);
                            String resultString = lruCache.get(cacheKey);
                            if (TextUtils.isEmpty(resultString)) {
                                CNLog.v(TAG, "cache is empty and start load project from remote ");

                                Request request = new Request.Builder()
                                        .url(requestUrl)
                                        .build();
                                Response response = client.newCall(request).execute();
                                if (response != null && response.isSuccessful()) {
                                    resultString = response.body().string();
                                    if (!TextUtils.isEmpty(resultString)) {
                                        // Only non-empty bodies are stored, so an empty reply is
                                        // requested again on the next run.
                                        lruCache.save(cacheKey, resultString);
                                    }
                                } else {
                                    allLoaded = false;
                                    CNLog.e(TAG, "load fail  from remote:" + response.message());
                                }
                            } else {
                                CNLog.v(TAG, "load success from cache");
                            }
                            if (!TextUtils.isEmpty(resultString)) {
                                // Dispatches on handleName; "cn_batch_router" and any other value
                                // go to mergeMap. The windvane merge gets the project's version
                                // because it doesn't read one from the script.
                                if ("cn_batch_router_dwd".equals(prj.handleName))
                                {
                                    mergeMapOfDwd(mergeConfigs, resultString,sdkEnv);
                                }else if ("cn_batch_router_weex2".equals(prj.handleName))
                                {
                                    mergeMapOfWeex2(mergeConfigs, resultString,sdkEnv);
                                }
                                else if ("cn_batch_router_windvane".equals(prj.handleName))
                                {
                                    mergeMapOfWindvane(mergeConfigs, resultString,sdkEnv,prj.version);
                                } else {
                                    mergeMap(mergeConfigs, resultString,sdkEnv);
                                }

                            } else {
                                // An empty script adds no routes but does not clear allLoaded, so
                                // the commit still happens.
                                CNLog.e(TAG, "load complete but content is empty:" + requestUrl);
                            }
                            CNLog.v(TAG, "------------------------");
                        }
                        // Nothing is committed on failure, so KEY_PROJECT_CONFIG_CACHE keeps the
                        // old list and a later call with the same list downloads again instead of
                        // taking the "same config" shortcut.
                        if (!allLoaded) {
                            if (callback != null) {
                                callback.onAction(false);
                            }
                            return;
                        }
                        // Both values go into one commit so the stored list and the merged map
                        // always come from the same run; commit blocks, which here is the worker
                        // thread.
                        preferences.edit().putString(KEY_PROJECT_BATCH_ROUTER_CACHE, JSON.toJSONString(mergeConfigs))
                                .putString(KEY_PROJECT_CONFIG_CACHE, configString)
                                .commit();
                        CNLog.v(TAG, "featch " + config.size() + " project success！！");

                        if (callback != null) {
                            callback.onAction(true);
                        }
                        // Reporting runs after the success callback and diffs the new list against
                        // the previous stored list.
                        reportOnConfigUse(config,JSONArray.parseArray(oldConfigString,Project.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onAction(false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: handleName "cn_batch_router", config domain "abc", DAILY, group "g", project "p",
     * version "1.0" gives URL_DAILY + "/g/p/1.0/abc-routes.js"; with no domain, the file is
     * "routes.js". It returns null for a null project or empty handleName, and "" for an unlisted
     * handleName.
     */
    private String getProjectRouteUrl(Project prj, SDKEnv sdkEnv) {
        if (prj == null || TextUtils.isEmpty(prj.handleName)) {
            return null;
        }
        String url = "";
        switch (prj.handleName) {
            case "cn_batch_router":
                if (!TextUtils.isEmpty(ConfigCenter.getConfigDomain())) {
                    url += ConfigCenter.getConfigDomain() + "-";
                }
                // Until here url holds only the optional domain prefix; this line replaces it with
                // the full address.
                url = getBaseUrl(sdkEnv) + "/" + prj.getGroupName() + "/" + prj.getProjectName() + "/" + prj.getVersion() + "/" + url + "routes.js";
                break;
            case "cn_batch_router_weex2":
                if (!TextUtils.isEmpty(ConfigCenter.getConfigDomain())) {
                    url += ConfigCenter.getConfigDomain() + "-";
                }
                // Same path shape as above, but the host comes only from ONLINE versus non-ONLINE,
                // and BASE_URL is ignored.
                url = (sdkEnv == SDKEnv.ONLINE ? WEEX2_URL_ONLINE : WEEX2_URL_PRE) + "/" + prj.getGroupName() + "/" + prj.getProjectName() + "/" + prj.getVersion() + "/" + url + "routes.js";
                break;
            case "cn_batch_router_dwd":
                // The dwd address uses only the project version and the environment: PRE_ONLINE
                // maps to "qa1", and every other environment, DAILY included, maps to
                // "production". Group and project name are not part of it.
                String environment = "production";
                if (sdkEnv == SDKEnv.PRE_ONLINE) {
                    environment = "qa1";
                }
                url = "https://assets.rider-assets.example/weex/rider/" + prj.version + "/" + environment + "/configs/prod/weex_android_config.json";
                break;
            case "cn_batch_router_windvane":
                // The windvane address is the routeJsUrl taken verbatim, as set by parseFromEntry.
                url=prj.routeJsUrl;
                break;
        }
        return url;
    }

    /**
     * If projectName, version, group or routes is missing, this returns without adding anything.
     * Each kept route becomes a ConfigModel with a handle name chosen by type and a resolved url.
     */
    private void mergeMap(HashMap<String, ConfigModel> mergeConfigs, String resultString,SDKEnv sdkEnv) {

        /**
         * {
         "group": "/WX",
         "type":"weex",
         "routes": [
         {
         "key": "waybillList",
         "url": "home.js",
         "version": "1.0.0"
         },
         {
         "key": "messageCenter",
         "url": "https://test.test",
         "version": "1.0.0"
         }
         ]
         }
         */
        JSONObject jsonObject = JSON.parseObject(resultString);
        String projectName = jsonObject.getString(KEY_PRJ_NAME);
        String version = jsonObject.getString(KEY_PRJ_VERSION);

        String group = jsonObject.getString(KEY_PRJ_GROUP);
        String type = jsonObject.getString(KEY_PRJ_TYPE);

        //未指定类型时默认为 weex
        if (TextUtils.isEmpty(type)) {
            type = "weex";
        }
        JSONArray routes = jsonObject.getJSONArray(KEY_PRJ_ROUTES);
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(version) || TextUtils.isEmpty(group) || routes == null) {
            return;
        }
        //合并
        CNLog.v(TAG, "start merge routes");

        StringBuilder urlBuilder = new StringBuilder();
        String handleName = "";
        // A route without its own version inherits the script's top-level version; a route with no
        // key or no version at all is skipped.
        for (int index = 0; index < routes.size(); ++index) {

            JSONObject route = routes.getJSONObject(index);
            String key = route.getString(KEY_ROUTE_KEY);
            String url = route.getString(KEY_ROUTE_URL);
            String v = route.getString(KEY_ROUTE_VERSION);
            if (TextUtils.isEmpty(v)) {
                v = version;
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(v)) {
                continue;
            }
            JSONObject extra = null;
            // The extra object is only consulted for the legox flag below.
            if (route.containsKey(KEY_ROUTE_EXTRA)) {
                extra = route.getJSONObject(KEY_ROUTE_EXTRA);
            }
            //解析url
            if ("h5".equals(type)) {
                // For h5 the "url" field is ignored and the field matching the environment is
                // used: PRE_ONLINE uses "pre", DAILY uses "daily", and all others use "online".
                handleName = "cp://h5";
                switch (sdkEnv) {
                    case PRE_ONLINE:
                        url = route.getString(KEY_ROUTE_PRE);
                        break;
                    case DAILY:
                        url = route.getString(KEY_ROUTE_DAILY);
                        break;
                    default:
                        url = route.getString(KEY_ROUTE_ONLINE);
                        break;
                }
            } else {
                handleName = "cp://weex";
                if (extra != null && extra.containsKey(KEY_ROUTE_LEGOX) && extra.getBooleanValue(KEY_ROUTE_LEGOX)) {
                    handleName = "legox://node";
                }
            }
            // Routes with no url for the chosen environment are dropped.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // Anything starting with "http", which includes "https", is kept as is. Example: url
            // "home.js", v "1.0.0", group "WX", project "p", ONLINE gives URL_ONLINE +
            // "/WX/p/1.0.0/home.js".
            if (!url.startsWith("http")) {
                urlBuilder.append(getBaseUrl(sdkEnv)).append("/").append(group).append("/").append(projectName).append("/").
                        append(v).append("/").append(url);
                url = urlBuilder.toString();
                // Clears the builder so the next relative route starts from an empty buffer.
                urlBuilder.setLength(0);
            }
            ConfigModel configModel = new ConfigModel();
            configModel.setHandle_name(handleName);
            configModel.setPage_url(url);
            // A later route with the same key replaces the earlier one, whether it comes from this
            // script or another.
            mergeConfigs.put(key, configModel);
        }
        CNLog.v(TAG, group + "/" + projectName + "/" + version + " merge routes" + ":" + routes.size());
    }
    private void mergeMapOfDwd(HashMap<String, ConfigModel> mergeConfigs, String resultString,SDKEnv sdkEnv) {

        /**
         {
         "version":"2.5.0",
         "js_list":[
         {
         "page":"app-main/jsLoader",
         "jsFile":"{version}/app-main/jsLoader.js",
         "jsFileUrl":"..."
         }
         ]
         }
         */

        DwdRouteModel dwdRouteModel=JSON.parseObject(resultString,DwdRouteModel.class);
        if (dwdRouteModel==null||dwdRouteModel.getVersion()==null||dwdRouteModel.getJs_list().size()==0){
            return;
        }

        //合并
        CNLog.v(TAG, "start merge routes");

        for (DwdRouteModel.RouteBean route:dwdRouteModel.getJs_list()){
            ConfigModel configModel = new ConfigModel();
            configModel.setHandle_name("cp://dwd");
            configModel.setPage_url(route.getJsFileUrl());
            mergeConfigs.put(route.getPage(), configModel);
        }
        CNLog.v(TAG, "DWD merge routes"+ ":" + dwdRouteModel.getJs_list().size());
    }

    private void mergeMapOfWeex2(HashMap<String, ConfigModel> mergeConfigs, String resultString,SDKEnv sdkEnv) {

        /**
         * {
         "group": "/WX",
         "type":"weex",
         "routes": [
         {
         "key": "waybillList",
         "url": "home.js",
         "version": "1.0.0"
         },
         {
         "key": "messageCenter",
         "url": "https://test.test",
         "version": "1.0.0"
         }
         ]
         }
         */
        JSONObject jsonObject = JSON.parseObject(resultString);
        String projectName = jsonObject.getString(KEY_PRJ_NAME);
        String version = jsonObject.getString(KEY_PRJ_VERSION);

        String group = jsonObject.getString(KEY_PRJ_GROUP);
        String type = jsonObject.getString(KEY_PRJ_TYPE);

        JSONArray routes = jsonObject.getJSONArray(KEY_PRJ_ROUTES);
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(version) || TextUtils.isEmpty(group) || routes == null) {
            return;
        }
        //合并
        CNLog.v(TAG, "start merge routes weex2");

        StringBuilder urlBuilder = new StringBuilder();
        String handleName = "cp://weex2";
        // Only ONLINE selects the online host; BASE_URL plays no part here.
        String baseUrl = sdkEnv==SDKEnv.ONLINE ? WEEX2_URL_ONLINE : WEEX2_URL_PRE;

        for (int index = 0; index < routes.size(); ++index) {

            JSONObject route = routes.getJSONObject(index);
            String key = route.getString(KEY_ROUTE_KEY);
            String url = route.getString(KEY_ROUTE_URL);
            String v = route.getString(KEY_ROUTE_VERSION);
            if (TextUtils.isEmpty(v)) {
                v = version;
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(v)) {
                continue;
            }
            JSONObject extra = null;
            if (route.containsKey(KEY_ROUTE_EXTRA)) {
                extra = route.getJSONObject(KEY_ROUTE_EXTRA);
            }


            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (!url.startsWith("http")) {
                urlBuilder.append(baseUrl).append("/").
                        append(group).append("/").
                        append(projectName).append("/").
                        append(v).append("/").append(url);
                url = urlBuilder.toString();
                urlBuilder.setLength(0);
            }
            ConfigModel configModel = new ConfigModel();
            configModel.setHandle_name(handleName);
            configModel.setPage_url(url);
            mergeConfigs.put(key, configModel);
            CNLog.v(TAG, group + "/" + projectName + "/" + version + " merge routes weex2" + ":" + routes.size());

        }
    }
    private void mergeMapOfWindvane(HashMap<String, ConfigModel> mergeConfigs, String resultString,SDKEnv sdkEnv,String version) {
        JSONObject jsonObject = JSON.parseObject(resultString);
        String projectName = jsonObject.getString(KEY_PRJ_NAME);

        String group = jsonObject.getString(KEY_PRJ_GROUP);
        String type = jsonObject.getString(KEY_PRJ_TYPE);

        JSONArray routes = jsonObject.getJSONArray(KEY_PRJ_ROUTES);
        // Here version is the parameter, so a project without a version adds no routes even if the
        // script lists some.
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(version) || TextUtils.isEmpty(group) || routes == null) {
            return;
        }
        //合并
        CNLog.v(TAG, "start merge routes windvane");

        StringBuilder urlBuilder = new StringBuilder();
        String handleName = "cp://windvane";
        String baseUrl = sdkEnv==SDKEnv.ONLINE ? WINDVANE_URL_ONLINE : WINDVANE_URL_PRE;

        for (int index = 0; index < routes.size(); ++index) {

            JSONObject route = routes.getJSONObject(index);
            String key = route.getString(KEY_ROUTE_KEY);
            String url = route.getString(KEY_ROUTE_URL);
            String v = route.getString(KEY_ROUTE_VERSION);
            if (TextUtils.isEmpty(v)) {
                v = version;
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(v)) {
                continue;
            }
            JSONObject extra = null;
            if (route.containsKey(KEY_ROUTE_EXTRA)) {
                extra = route.getJSONObject(KEY_ROUTE_EXTRA);
            }


            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (!url.startsWith("http")) {
                urlBuilder.append(baseUrl).append("/").
                        append(group).append("/").
                        append(projectName).append("/").
                        append(v).append("/").append(url);
                url = urlBuilder.toString();
                urlBuilder.setLength(0);
            }
            ConfigModel configModel = new ConfigModel();
            configModel.setHandle_name(handleName);
            configModel.setPage_url(url);
            mergeConfigs.put(key, configModel);
            CNLog.v(TAG, group + "/" + projectName + "/" + version + " merge routes windvane" + ":" + routes.size());

        }
    }

    /**
     * 上报项目配置 信息
     * 上报内容：配置名、配置版本
     * 上报规则：与上次的配置相比，新增或版本变化的项目才上报
     *
     * @param newProjects
     * @param oldProjects
     */
    private void reportOnConfigUse(List<Project> newProjects,List<Project> oldProjects) {
        // Exceptions are swallowed here so a reporting failure can't reach featchRemote's catch
        // and send a false callback after true was already delivered.
        try {
            List<Project> result = compareProjectList(newProjects,oldProjects);
            if (CollectionUtils.isEmpty(result)) {
                return;
            }
            for (Project project : result) {
                Map<String, Object> params = new HashMap<>();
                String configKey = project.getGroupName() + "/" + project.getProjectName();
                params.put("configUseKey", configKey);
                params.put("configUseVersion", project.getVersion());
                // One tracking event per new or changed project, keyed "group/project" and
                // carrying its version.
                HunterTrack.getInstance().hitS("aop_config_use_stat", null, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a null or empty old list, the whole new list is returned, so every project is reported.
     * Otherwise it returns new entries that are absent by group and project name or whose version
     * differs; removed projects are never reported. Example: old [a/x 1.0], new [a/x 1.1, b/y 1.0]
     * returns both.
     */
    private List<Project> compareProjectList(List<Project> newProjects,List<Project> oldProjects) {
        if (CollectionUtils.isEmpty(oldProjects)) {
            return newProjects;
        }
        List<Project> result = new ArrayList<>();
        if (newProjects != null && !newProjects.isEmpty()) {
            for (Project newOne : newProjects) {
                Project oldProject = findProject(oldProjects, newOne.getGroupName(), newOne.getProjectName());
                if (oldProject == null) {
                    result.add(newOne);
                } else {
                    if (!TextUtils.equals(newOne.getVersion(), oldProject.getVersion())) {
                        result.add(newOne);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first old project matching both names; TextUtils.equals treats two nulls as
     * equal.
     */
    private Project findProject(List<Project> oldProjects, String groupName, String projectName) {
        if (CollectionUtils.isEmpty(oldProjects)) {
            return null;
        }
        for (Project project : oldProjects) {
            if (TextUtils.equals(project.getGroupName(), groupName) && TextUtils.equals(project.getProjectName(), projectName)) {
                return project;
            }
        }
        return null;
    }

    /**
     * Describes one remote route project. A list of these is serialized into
     * KEY_PROJECT_CONFIG_CACHE as the change fingerprint.
     */
    public static class Project {
        String groupName;
        String projectName;
        String version;
        String routeJsUrl;
        String handleName;
        /**
         * Defaults to 0 and is set from the entry's "index" field in parseFromEntry.
         */
        double index = 0;

        public Project() {

        }

        public Project(String groupName, String projectName, String version) {
            this.groupName = groupName;
            this.projectName = projectName;
            this.version = version;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getVersion() {
            return version;
        }

        public double getIndex() {
            return index;
        }

        public String getHandleName() {
            return handleName;
        }

        public void setHandleName(String handleName) {
            this.handleName = handleName;
        }

        /**
         * The entry key must split into exactly "group/project", for example "WX/orders" gives
         * group "WX" and project "orders", while "a/b/c" is rejected. The value's page_url holds
         * JSON text that must contain "version" and may contain "index" and "routeJsUrl". The
         * handle name must be one of the four batch router names. Any parse exception leads to
         * null.
         */
        public static Project parseFromEntry(Map.Entry<String, ConfigModel> entry) {
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                return null;
            }
            String handleName = entry.getValue().getHandle_name();
            if (!"cn_batch_router".equals(handleName) && !"cn_batch_router_dwd".equals(handleName) && !"cn_batch_router_weex2".equals(handleName) && !"cn_batch_router_windvane".equals(handleName)) {
                return null;
            }
            try {
                String[] keys = entry.getKey().split("/");
                // split drops trailing empty strings, so "WX/" yields one part and is rejected,
                // while "/WX" yields an empty group name.
                if (keys == null || keys.length != 2) {
                    Log.e(TAG, "batch router key error:" + entry.getKey());
                    return null;
                }
                String projectName = keys[1];
                String groupName = keys[0];
                JSONObject value = JSON.parseObject(entry.getValue().getPage_url());
                if (value == null || !value.containsKey(KEY_PRJ_VERSION)) {
                    return null;
                }
                Project prj = new Project(groupName, projectName, value.getString(KEY_PRJ_VERSION));
                if (value.containsKey("index")) {
                    prj.index = value.getDoubleValue("index");
                }
                if (value.containsKey("routeJsUrl"))
                {
                    prj.routeJsUrl=value.getString("routeJsUrl");
                }

                // The handle name is copied from the entry so featchRemote can pick the address
                // form and merge method for this project.
                prj.setHandleName(handleName);
                return prj;
            } catch (Exception e) {

            }
            return null;
        }

        public String getRouteJsUrl() {
            return routeJsUrl;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setRouteJsUrl(String routeJsUrl) {
            this.routeJsUrl = routeJsUrl;
        }

        public void setIndex(double index) {
            this.index = index;
        }
    }

}
