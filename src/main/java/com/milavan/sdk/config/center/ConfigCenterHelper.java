/*
 * Holds the config center state: one SharedPreferences file that stores the merged remote config
 * as JSON, plus two in-memory maps built from it, one for router URLs and one grouping other
 * config by handle name. Most public reads call checkInit first, so the first read or update loads
 * storage into memory. Updates then save to storage, reload memory, notify registered listeners
 * and, for full replacements, report changed versions. Batch router groups are gathered into an
 * ordered project list and fetched once per process, with results cached by BatchRouterFeatcher. A
 * separate path downloads a URL named in config over OkHttp and caches the body in the same
 * preferences file.
 */
package com.milavan.sdk.config.center;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.hunter.util.CollectionUtils;
import com.milavan.sdk.config.center.biz.router.BatchRouterFeatcher;
import com.milavan.wireless.cache.loader.MD5Util;
import com.milavan.wireless.common.service.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class ConfigCenterHelper {

    /**
     * Created lazily by getInstance and then reused, so the maps and listener lists below are
     * shared by every caller.
     */
    private static ConfigCenterHelper instance;

    /**
     * Set once init has loaded storage into memory; after that, updates keep memory in step
     * themselves.
     */
    private boolean inited = false;

    /**
     * Becomes true after the first fetch with a non-empty project list, so later getBatchProjMaps
     * calls return the cache without fetching.
     */
    private boolean isLoadProject = false;

    /**
     * Appended to the cache key only in debug mode; with the value 0 the key is
     * "cache_remote_merged_maps_0".
     */
    private int env = 0;
    /**
     * Switches which cache key getCacheKey returns; data saved under one key is not seen under the
     * other.
     */
    public void changeMode(boolean debugable) {
        this.debugable = debugable;
    }

    private boolean debugable = false;

    private ConfigCenterHelper() {
    }

    public static ConfigCenterHelper getInstance() {
        if (null == instance) {
            instance = new ConfigCenterHelper();
        }
        return instance;
    }

    // 保存的url， KEY:url, VALUE:ConfigModel
    private HashMap<String, ConfigModel> mUrlMaps = new HashMap<>();
    // 保存的其他配置， 一级KEY:handle_name 二级KEY:其他配置name, VALUE:ConfigModel
    private HashMap<String, HashMap<String, ConfigModel>> mConfigMaps = new HashMap<>();

    private SharedPreferences preferences;

    /**
     * Throws RuntimeException for a null context; the preferences file is opened once and that
     * handle serves all later reads and writes.
     */
    private void initSp(Context context) {
        if (context == null) {
            throw new RuntimeException("");
        }
        if (preferences == null) {
            preferences = context.getSharedPreferences(PHOENIX_URL_ROUTER, Context.MODE_PRIVATE);
        }
    }

    /**
     * If initSp throws, inited stays false and the next public call tries again.
     */
    private void init(Context context) {
        initSp(context);
        loadMemoConfig(getRemoteMap());
        inited = true;
    }

    public HashMap<String, ConfigModel> getUrlMaps(Context context) {
        checkInit(context);
        // Returns the live field, so later updates show through it.
        return mUrlMaps;
    }

    public HashMap<String, ConfigModel> getBatchProjMaps(Context context, SDKEnv env) {
        checkInit(context);
        // The callback notifies batch listeners only when the fetch reports true; failures are
        // ignored.
        BatchRouterFeatcher feacher = new BatchRouterFeatcher(preferences, new Action<Boolean>() {
            @Override
            public void onAction(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    notifyRemoteBatchConfigDataUpdate();
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
        // Later groups overwrite earlier ones on equal keys, in the order plain, dwd, weex2,
        // windvane.
        Map<String, ConfigModel> map = new HashMap<>();

        HashMap<String, ConfigModel> cn_batch_router = getConfigMapByHandleName(context, HandleNameType.CONFIG.CONFIG_BATCH_ROUTER);
        HashMap<String, ConfigModel> cn_batch_router_dwd = getConfigMapByHandleName(context, HandleNameType.CONFIG.CONFIG_BATCH_ROUTER_DWD);

        if (cn_batch_router != null) {
            map.putAll(cn_batch_router);
        }
        if (cn_batch_router_dwd != null) {
            map.putAll(cn_batch_router_dwd);
        }

        HashMap<String, ConfigModel> cn_batch_router_weex2 = getConfigMapByHandleName(context, HandleNameType.CONFIG.CONFIG_BATCH_ROUTER_WEEX2);

        if (cn_batch_router_weex2 != null) {
            map.putAll(cn_batch_router_weex2);
        }

        HashMap<String, ConfigModel> cn_batch_router_windvane = getConfigMapByHandleName(context, HandleNameType.CONFIG.CONFIG_BATCH_ROUTER_WINDVANE);
        if (cn_batch_router_windvane != null) {
            map.putAll(cn_batch_router_windvane);
        }

        // Read before any fetch starts, so this call returns what an earlier fetch cached.
        HashMap<String, ConfigModel> ret = feacher.getLastCache();
        if (!isLoadProject && map.size() > 0) {
            List<BatchRouterFeatcher.Project> projects = new LinkedList<>();

            for (Map.Entry<String, ConfigModel> entry : map.entrySet()) {
                BatchRouterFeatcher.Project prj = BatchRouterFeatcher.Project.parseFromEntry(entry);
                if (prj != null) {
                    // Insertion sort by getIndex: the new project goes before the first one with a
                    // larger index, so equal indices keep iteration order; e.g. indices 3, 1, 3
                    // give 1, 3, 3.
                    int index = 0;
                    while (index < projects.size()) {
                        if (prj.getIndex() < projects.get(index).getIndex()) {
                            break;
                        }
                        index++;
                    }
                    projects.add(index, prj);
                }
            }
            // Set before fetching, so a fetch that fails is not retried in this process.
            isLoadProject = true;
            feacher.featchRemote(context, projects, env);

        } else if (map.size() == 0) {
            feacher.featchRemote(context, new ArrayList<>(), env);
            return new HashMap<>();
        }
        return ret;
    }

    public HashMap<String, ConfigModel> getConfigMapByHandleName(Context context, String name) {
        checkInit(context);
        // Returns null for an unknown handle name; otherwise the live inner map.
        return mConfigMaps.get(name);
    }

    public ConfigModel getConfigByHandleNameAndKey(Context context, String handle_name, String name) {
        checkInit(context);
        HashMap<String, ConfigModel> map = mConfigMaps.get(handle_name);
        if (map != null) {
            return map.get(name);
        }
        return null;
    }

    public void updateRemoteConfigMaps(Context context, Map<String, ConfigModel> middleMap) {
        checkInit(context);
        if (middleMap != null) {
            // Read before saving because both use the same cache key; this old map goes to
            // listeners and to the version report.
            Map<String, ConfigModel> oldMap = getRemoteMap();
            saveRemoteMap(middleMap);
            // Memory only adds or overwrites entries, so keys missing from the new map stay in
            // memory for the rest of the process.
            loadMemoConfig(middleMap);
            notifyRemoteConfigDataUpdate(middleMap, oldMap);
            // 上报配置品达
            reportOnConfigReach(middleMap, oldMap);
        }
    }

    public void appendRemoteConfigMaps(Context context, Map<String, ConfigModel> middleMap) {
        checkInit(context);
        Map<String, ConfigModel> map = getRemoteMap();
        // getRemoteMap gives null when a stored entry cannot be parsed; starting from an empty map
        // then replaces the whole stored set with middleMap.
        if (map == null) {
            map = new HashMap<>();
        }
        if (middleMap != null) {
            map.putAll(middleMap);
            saveRemoteMap(map);
            loadMemoConfig(map);
            // The old map is null here, and no version report runs for appends.
            notifyRemoteConfigDataUpdate(map, null);
        }
    }

    public void registerRemoteConfigUpdateListener(ConfigCenter.RemoteConfigUpdateListener listener) {
        // Duplicates are checked with equals, so registering the same listener twice keeps one
        // entry.
        if (listener != null && !mRemoteConfigUpdateListeners.contains(listener)) {
            mRemoteConfigUpdateListeners.add(listener);
        }
    }

    public void unregisterRemoteConfigUpdateListener(ConfigCenter.RemoteConfigUpdateListener listener) {
        mRemoteConfigUpdateListeners.remove(listener);
    }

    public void updatePushConfig(Context context, String handle_name, String type, JSONObject remoteData) {
        // Pushed data is only broadcast, not stored or merged into the config maps; context is not
        // used.
        notifyPushConfigDataUpdate(handle_name, TextUtils.isEmpty(type) ? "unknown" : type, remoteData);
    }

    public void registerPushConfigUpdateListener(ConfigCenter.PushConfigUpdateListener listener) {
        if (listener != null && !mPushConfigUpdateListeners.contains(listener)) {
            mPushConfigUpdateListeners.add(listener);
        }
    }

    public void unregisterPushConfigUpdateListener(ConfigCenter.PushConfigUpdateListener listener) {
        mPushConfigUpdateListeners.remove(listener);
    }

    /**
     * Skips checkInit, so it neither fills memory nor sets inited; it returns a fresh map read
     * from storage, or null if an entry failed to parse.
     */
    public Map<String, ConfigModel> getAllConfiguration(Context context) {
        initSp(context);
        Map<String, ConfigModel> map = getRemoteMap();
        return map;
    }

    /**
     * Routes each entry by its handle name: the six router schemes go to mUrlMaps keyed by
     * business key, and any other handle name goes to its own group in mConfigMaps, created on
     * first use.
     */
    private void loadMemoConfig(Map<String, ConfigModel> middleMap) {
        try {
            if (middleMap != null && middleMap.size() > 0) {
                for (Map.Entry<String, ConfigModel> entry : middleMap.entrySet()) {
                    String bizkey = entry.getKey();
                    ConfigModel value = entry.getValue();
                    // urlMaps
                    switch (value.getHandle_name()) {
                        case HandleNameType.ROUTER.NEBULA:
                        case HandleNameType.ROUTER.WEEX:
                        case HandleNameType.ROUTER.WEEX2:
                        case HandleNameType.ROUTER.WINDVANE:
                        case HandleNameType.ROUTER.DWD:
                        case HandleNameType.ROUTER.LEGOX:
                            mUrlMaps.put(bizkey, value);
                            break;
                        // configMaps
                        default:
                            try {
                                HashMap<String, ConfigModel> handleNameMap = mConfigMaps.get(value.getHandle_name());
                                if (handleNameMap == null) {
                                    handleNameMap = new HashMap<>();
                                    mConfigMaps.put(value.getHandle_name(), handleNameMap);
                                }
                                handleNameMap.put(bizkey, value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInit(Context context) {
        if (!inited) {
            init(context);
        }
    }

    /**
     * E.g. debug off gives "cache_remote_merged_maps_", while debug on with env 0 gives
     * "cache_remote_merged_maps_0".
     */
    private String getCacheKey() {
        if (!debugable) {
            return CACHE_REMOTE_MERGED_MAPS_KEY;
        }
        return CACHE_REMOTE_MERGED_MAPS_KEY + env;
    }

    /**
     * Stores a JSON object whose values are each model serialised as a JSON string, the shape
     * getRemoteMap reads back; apply writes asynchronously.
     */
    private void saveRemoteMap(Map<String, ConfigModel> middleMap) {
        String json = JSON.toJSONString(convertModelMapToStringMap(middleMap));
        preferences.edit().putString(getCacheKey(), json).apply();
    }

    /**
     * Returns an empty map when nothing is stored or the outer JSON is invalid, and null when an
     * inner value fails to convert.
     */
    private Map<String, ConfigModel> getRemoteMap() {
        String json = preferences.getString(getCacheKey(), "");

        if (!TextUtils.isEmpty(json)) {
            try {
                Map<String, String> stringMap = JSON.parseObject(json, new TypeReference<Map<String, String>>() {
                });
                return convertStringMapToModelMap(stringMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new HashMap<>();
    }

    /**
     * Only handle_name and page_url are rebuilt; one bad entry discards the whole result and
     * yields null.
     */
    private Map<String, ConfigModel> convertStringMapToModelMap(Map<String, String> middleMap) {
        if (middleMap == null) {
            return null;
        }

        try {
            Map<String, ConfigModel> result = new HashMap<>();
            for (Map.Entry<String, String> entry : middleMap.entrySet()) {
                JSONObject remoteJsonObj = JSONObject.parseObject(entry.getValue());
                String handle_name = remoteJsonObj.getString("handle_name");
                String page_url = remoteJsonObj.getString("page_url");
                ConfigModel model = new ConfigModel();
                model.setHandle_name(handle_name).setPage_url(page_url);
                result.put(entry.getKey(), model);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each value becomes the model's own JSON text, so the outer map holds strings rather than
     * nested objects.
     */
    private Map<String, String> convertModelMapToStringMap(Map<String, ConfigModel> middleMap) {
        if (middleMap == null) {
            return null;
        }

        try {
            Map<String, String> result = new HashMap<>();
            for (Map.Entry<String, ConfigModel> entry : middleMap.entrySet()) {
                String value = JSONObject.toJSONString(entry.getValue());
                result.put(entry.getKey(), value);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each listener's exception is caught and printed so the remaining listeners still run.
     */
    private void notifyRemoteConfigDataUpdate(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap) {
        for (ConfigCenter.RemoteConfigUpdateListener l : mRemoteConfigUpdateListeners) {
            if (l != null) {
                try {
                    l.onRemoteConfigUpdate(newMap, oldMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyRemoteBatchConfigDataUpdate() {
        for (ConfigCenter.RemoteConfigUpdateListener l : mRemoteConfigUpdateListeners) {
            if (l != null) {
                try {
                    l.onRemoteBatchConfigUpdate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyPushConfigDataUpdate(String handle_name, String type, JSONObject remoteData) {
        for (ConfigCenter.PushConfigUpdateListener l : mPushConfigUpdateListeners) {
            if (l != null) {
                try {
                    l.onPushConfigUpdate(handle_name, type, remoteData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ArrayList<ConfigCenter.RemoteConfigUpdateListener> mRemoteConfigUpdateListeners = new ArrayList<>();
    private ArrayList<ConfigCenter.PushConfigUpdateListener> mPushConfigUpdateListeners = new ArrayList<>();

    /**
     * An empty routeKey drops the event; extra is added last, so its keys can replace routeKey and
     * routeVersion.
     */
    public void reportOnPageRoute(String routeKey, String routeVersion, Map<String, String> extra) {
        if (TextUtils.isEmpty(routeKey)) {
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("routeKey", routeKey);
        args.put("routeVersion", routeVersion);
        // 其他自定义参数
        if (CollectionUtils.isNotEmpty(extra)) {
            args.putAll(extra);
        }

        HunterTrack.getInstance().hit("aop_page_route_stat", null, args);
    }

    /**
     * Reports each new or changed entry whose page_url JSON has a version field, sending its key
     * and version; entries without one are skipped.
     */
    private void reportOnConfigReach(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap) {
        try {
            Map<String, ConfigModel> diff = compareConfigModelMaps(newMap, oldMap);
            if (CollectionUtils.isEmpty(diff)) {
                return;
            }

            for (Map.Entry<String, ConfigModel> entry : diff.entrySet()) {
                String pageUrlVersion = getPageUrlVersion(entry.getValue(), "version");

                if (!TextUtils.isEmpty(pageUrlVersion)) {
                    // 上报
                    Map<String, Object> args = new HashMap<>();
                    args.put("configReachKey", entry.getKey());
                    args.put("configReachVersion", pageUrlVersion);

                    HunterTrack.getInstance().hitS("aop_config_reach_stat", null, args);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty old map counts every new entry as changed; keys found only in the old map are not
     * returned.
     */
    private Map<String, ConfigModel> compareConfigModelMaps(Map<String, ConfigModel> newMap, Map<String, ConfigModel> oldMap) {
        if (CollectionUtils.isEmpty(oldMap)) {
            return newMap;
        }

        Map<String, ConfigModel> result = new HashMap<>();
        if (CollectionUtils.isNotEmpty(newMap)) {
            for (Map.Entry<String, ConfigModel> entry : newMap.entrySet()) {
                String key = entry.getKey();
                ConfigModel newConfig = entry.getValue();
                ConfigModel oldConfig = oldMap.get(key);

                ConfigModel diff = compareConfigModel(newConfig, oldConfig);
                if (diff != null) {
                    result.put(key, diff);
                }
            }
        }

        return result;
    }

    /**
     * Counts as unchanged when handle name and page URL match as strings; otherwise, or when there
     * was no old model, the new model is returned.
     */
    private ConfigModel compareConfigModel(ConfigModel newModel, ConfigModel oldModel) {
        if (newModel == null) {
            return null;
        }
        if (oldModel == null) {
            return newModel;
        }

        if (!TextUtils.equals(newModel.getHandle_name(), oldModel.getHandle_name()) ||
                !TextUtils.equals(newModel.getPage_url(), oldModel.getPage_url())) {
            return newModel;
        }

        return null;
    }

    /**
     * page_url must be a JSON object; e.g. {"version":"3"} with key "version" gives "3", while
     * text that is not JSON gives null.
     */
    public String getPageUrlVersion(ConfigModel configModel, String key) {
        String version = null;
        try {
            if (configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
                return null;
            }

            JSONObject config = JSONObject.parseObject(configModel.getPage_url());
            if (config != null && config.containsKey(key)) {
                version = config.getString(key);
            }
            return version;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取配置中心的对应handle_name中name对应的url的异步返回结果
     */
    public String loadConfigWithUrl(Context context, String name){
        try{
            // Throws for a null context, which the catch below turns into a log line and a null
            // result.
            initSp(context);

            if(preferences == null){
                return null;
            }
            // Goes through checkInit, so the first call here also loads the config maps.
            final ConfigModel model = getConfigByHandleNameAndKey(context, "config-center", name);

            String url = null;
            // The entry's page_url is read as a JSON object and only its "url" field is used.
            if(model!=null && !TextUtils.isEmpty(model.getPage_url())){
                JSONObject obj = JSON.parseObject(model.getPage_url());
                if(obj!=null && obj.containsKey("url")){
                    url = obj.getString("url");
                    Log.v("loadConfigWithUrl", "url:"+url);
                }
            }
            else{
                Log.v("loadConfigWithUrl", "NO CONFIG");
            }
            if(TextUtils.isEmpty(url)){
                return null;
            }
            //fram cache
            final String filePath = "/configcenter/" + MD5Util.md5(url);
            String ret = preferences.getString(filePath, null);
            if(!TextUtils.isEmpty(ret)){
                Log.v("loadConfigWithUrl", "load fram cache!");
                return ret;
            }
            //fram remote
            final String reqUrl = url;
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(reqUrl)
                    .build();
            // The request runs in the background and this method returns null below; only a later
            // call with the same URL sees the body.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.v("loadConfigWithUrl", "load fram remote fail!");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only successful responses are cached, with commit writing synchronously on
                    // OkHttp's callback thread; failures just log, so the next call downloads
                    // again.
                    if (response != null && response.isSuccessful()) {
                        String ret = response.body().string();
                        preferences.edit().putString(filePath, ret).commit();
                        Log.v("loadConfigWithUrl", "load fram remote success!");
                    }
                }
            });
            Log.v("loadConfigWithUrl", "start load fram remote!");
        }catch (Exception e){
            Log.e("loadConfigWithUrl", "exception!"+e.getMessage());
        }
        return null;
    }

    private static final String PHOENIX_URL_ROUTER = "phoenix_url_router";

    private static final String CACHE_REMOTE_MERGED_MAPS_KEY = "cache_remote_merged_maps_";
}
