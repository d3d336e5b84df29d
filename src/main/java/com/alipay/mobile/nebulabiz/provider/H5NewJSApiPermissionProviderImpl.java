/*
 * Decides whether a web page may call a named JSAPI, and resolves dynamic redirect routes for page
 * URLs, using rules fetched by RPC and cached per user. The caller builds a request with
 * generateRequestData, sends it with requestPermissionInfo, and passes the RPC result to
 * handleDynamicRouteByUrl. That method stores per-URL JSAPI lists, route info, expiry times, the
 * level configuration and the latest modified time in the secure cache, under an owner made from
 * OWNER_PREFIX plus the current userId. hasPermissionByUrl, getDynamicRouteByUrl and
 * ifExpiredByUrl later read those entries back, keyed by the URL with query and fragment removed.
 * Config changes and login events rebuild the in-memory state.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5JSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5NetworkUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulaappproxy.api.H5AppProxyUtil;
import com.alipay.mobile.nebulabiz.model.ExpireTimeInfo;
import com.alipay.mobile.nebulabiz.model.JSApiLevelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Acts both as the permission provider and as a config listener for the two keys in mKeys, so
 * remote config can switch behaviour or wipe the cache while running.
 */
public class H5NewJSApiPermissionProviderImpl implements ConfigService.ConfigChangeListener, H5NewJSApiPermissionProvider {
    private static final String TAG = "NebulaX.AriverInt:H5NewJSApiPermissionProviderImpl";

    /**
     * RPC operation name used by requestPermissionInfo to fetch permission and route data for a
     * page.
     */
    private static final String RPC_APP_CONTAINER_CHECK = "alipay.mappconfig.appContainerCheck";

    // 安全缓存 owner
    private String OWNER_PREFIX = "jsapipermission_";

    /**
     * Appended to the stripped URL to form the cache key for that URL's dynamic route JSON; the
     * bare stripped URL itself holds the JSAPI list.
     */
    private String SUFFIX_ROUTE = "_route";

    /**
     * Appended to the stripped URL to form the cache key for the serialized ExpireTimeInfo of that
     * URL.
     */
    private String SUFFIX_EXPIRE = "_expire";

    /**
     * Used as the JSON field name in both the RPC response and the request, and as the cache key
     * for the stored value, so client and server compare the same timestamp.
     */
    private String JSAPI_MODIFIED_TIME = "latestJsapiModifiedTime";//取到的mds的接口时间

    /**
     * Cache key for the whole level configuration JSON, stored per user with a period of
     * Integer.MAX_VALUE.
     */
    private String JSAPI_LEVEL_LIST = "jsapi_level_list";

    // 安全缓存 group 默认不区分
    private static final String GROUP = "jsapipermission";

    // 默认mds保存的缓存有效期，用于缓存没有时带入的值
    private static final long DEFAULT_PERIOD = 2592000L;

    // 默认mds保存的存储方式，用于缓存没有时带入的值
    private static final String DEFAULT_CONTENT_TYPE = "txt";

    // guid(监听是否全部清除) id : 清除缓存时保存
    private static final String CLEAN_CACHE_OWNER = "jsapipermission_clean_owner";

    /**
     * Key under CLEAN_CACHE_OWNER that holds the last clear-cache config value, so the same value
     * never triggers a second wipe.
     */
    private static final String CLEAN_CACHE_KEY = "jsapipermission_clean_key";

    // jsapi permission
    private static final String NEW_JSAPI_PERMISSION_CFG = "h5_newJsapiPermissionConfig";

    // clear_cache
    private static final String CLEAR_CACHE_CFG = "h5_newJsapiClearCache";

    // for memory
    private LruCache<String, JSONArray> mLruCache = new LruCache<>(6);

    // for config key
    private List<String> mKeys = new ArrayList<>();

    // key jsapi value  expiretime for memory
    private Map<String, ExpireTimeInfo> expireTimeInfoMap;

    /**
     * In-memory copy of the level configuration; it is reset to null on every user change and
     * reloaded lazily from the cache by hasPermissionByUrl.
     */
    private JSApiLevelConfig mJSApiLevelConfig  = null;

    /**
     * Resolved lazily by getSecurityCacheServiceByMemCache and then reused; every cache access
     * goes through that getter.
     */
    private SecurityCacheService securityCacheService;

    /**
     * Part of every per-user owner key; it is set by updateUserId and never left empty.
     */
    private String userId;

    /**
     * Set from the "forbidNotRecord" config flag; when true, an API found in no level list is
     * refused instead of allowed.
     */
    private boolean mForbidNotRecord;

    /**
     * Set from the "exception" config array; API names listed there make hasPermissionByUrl return
     * 2 before any cache lookup.
     */
    private JSONArray mExcludeJSAPIList;

    /**
     * Registers the two config keys before registering as a listener, then parses the current
     * permission config. It resolves the user last, so the owner key is ready before any cache
     * call.
     */
    public H5NewJSApiPermissionProviderImpl() {
        mKeys.add(CLEAR_CACHE_CFG);
        mKeys.add(NEW_JSAPI_PERMISSION_CFG);
        ConfigService configService = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            configService.addConfigChangeListener(this);
            // init
            String cfg = configService.getConfig(NEW_JSAPI_PERMISSION_CFG);
            // Reset before parsing, so a missing or empty config leaves the defaults:
            // forbidNotRecord is false and there is no exclude list.
            mForbidNotRecord = false;
            mExcludeJSAPIList = null;
            parseConfig(cfg);
        }
        updateUserId();
        // expireTimeInfoMap is a concurrent map because the save paths that update it can run on
        // different threads.
        expireTimeInfoMap = new ConcurrentHashMap<>();
        RVLogger.d(TAG, "init userId " + userId);
    }

    /**
     * Overwrites both flags only when the config parses to an object. An empty or null string
     * keeps the previous values, and a config without the "exception" array clears the exclude
     * list.
     */
    private void parseConfig(String cfg) {
        RVLogger.d(TAG, "initNewJsapiConfig: " + cfg);
        if (!TextUtils.isEmpty(cfg)) {
            JSONObject config = JSON.parseObject(cfg);
            if (config != null) {
                mForbidNotRecord = config.getBooleanValue("forbidNotRecord");
                mExcludeJSAPIList = config.getJSONArray("exception");
            }
        }
    }

    /**
     * 通过url解析其中的动态路由化信息,将跳转地址返回
     * @param result rpc的返回结果
     */
    public String handleDynamicRouteByUrl(String result) {
        // Parses the RPC result and persists everything it carries in a fixed order: the per-URL
        // JSAPI data, the modified time, the level list, then the route info. It returns the
        // redirect target, a disclaimer marker, or null.
        JSONObject infoObj = JSONUtils.parseObject(result);
        if (infoObj == null) {
            RVLogger.w(TAG, "handleDynamicRouteByUrl FATAL ERROR infoObj == null");
            return null;
        }

        // 服务端返回有错误
        if(!JSONUtils.getBoolean(infoObj, "success", true)) {
            RVLogger.w(TAG, "handleDynamicRouteByUrl NORMAL ERROR !success");
            final int errorCode = JSONUtils.getInt(infoObj, "errorCode");
            final String errorMessage = JSONUtils.getString(infoObj, "errorMessage");
            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_JsapiPermission_Rpc_Exception").param3()
                    .add("errorcode", String.valueOf(errorCode))
                    .add("errormeessage", errorMessage)
                    .add("type", "bizerror"));
            return null;
        }

        //解析data
        final JSONArray data = JSONUtils.getJSONArray(infoObj, "data", null);
        // Runs even when "data" is missing; handleData then only logs, and the later steps still
        // store the time, the level list and the route.
        handleData(data);
        //jsapi 接口最新更新时间， client用于下次与接口时间对比
        final Long latestJsapiModifiedTime = infoObj.getLong(JSAPI_MODIFIED_TIME);
        // A missing timestamp leaves the stored value untouched, so the next request sends the
        // older time again.
        if (latestJsapiModifiedTime != null) {
            saveLatestJsapiModifiedTime(latestJsapiModifiedTime);
        }
        final JSONObject jsapis = infoObj.getJSONObject("jsapis");
        handleJsapiLevelList(jsapis);

        //解析dynamicroute
        final JSONObject routeInfo = JSONUtils.getJSONObject(infoObj, "dynamicroute", null);
        String redirectUrl = null;
        // The route info is persisted whatever its actiontype, but only ROUTE yields a redirect
        // URL. For example, actiontype "ROUTE" with redirecturl set returns that URL.
        if (routeInfo != null && !routeInfo.isEmpty()) {
            String actionType = JSONUtils.getString(routeInfo, "actiontype");
            if (actionType.equals("ROUTE")) {
                redirectUrl = JSONUtils.getString(routeInfo, "redirecturl");
            }
            saveDynamicRouteInfo(routeInfo);
        }
        // With no redirect, a true "tips" flag returns the fixed marker "showThirdDisclaimer" so
        // the caller can show a disclaimer. With tips false or absent, the method returns null.
        if (TextUtils.isEmpty(redirectUrl)) {
            final boolean tips = JSONUtils.getBoolean(infoObj, "tips" , false);
            if (tips) {
                redirectUrl = "showThirdDisclaimer";
            }
        }
        return redirectUrl;
    }

    /**
     * Parses the "jsapis" object into the in-memory level configuration, then persists the raw
     * JSON so a later hasPermissionByUrl can restore it after a user switch or restart.
     */
    private void handleJsapiLevelList(JSONObject jsapis) {
        if (jsapis == null) {
            return;
        }
        // If the cache service is unavailable, the in-memory configuration is not updated either,
        // because this check runs before parsing.
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            return;
        }
        mJSApiLevelConfig = JSONUtils.parseObject(jsapis.toJSONString().getBytes(), JSApiLevelConfig.class);
        if (H5AppProxyUtil.DEBUG) {
            RVLogger.d(TAG, "handleJsapiLevelList: " + mJSApiLevelConfig);
        }
        SecurityCacheService.SetParams setParams = new SecurityCacheService.SetParams();
        setParams.owner = OWNER_PREFIX + userId;
        setParams.group = GROUP;
        setParams.key = JSAPI_LEVEL_LIST;
        setParams.value = jsapis.toJSONString();
        setParams.period = Integer.MAX_VALUE;
        setParams.contentType = "text/plain";
        securityCacheService.set(setParams, getCacheServiceConfig());
    }

    /**
     * Each data item carries a URL, a cachecontrol lifetime in seconds and a JSAPI array. Items
     * that are null or empty are skipped.
     */
    private void handleData(JSONArray data) {
        //解析data
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                final JSONObject item = data.getJSONObject(i);
                if (item != null && !item.isEmpty()) {
                    final String originUrl = JSONUtils.getString(item, "url");
                    String pureUrl = parsePureUrl(originUrl);
                    RVLogger.debug(TAG, "handleDynamicRouteByUrl pureUrl " + pureUrl);
                    // cachecontrol is read as an int in seconds; the expiry helpers multiply it by
                    // 1000 to get milliseconds.
                    long cachecontrol = JSONUtils.getInt(item, "cachecontrol");

                    final JSONArray jsApis = JSONUtils.getJSONArray(item, "jsapis", null);
                    saveInfoBySecurityCacheService(pureUrl, cachecontrol, jsApis);

                    // When the path contains backslashes, the same list is also stored under the
                    // forward-slash form, so a lookup by either spelling finds it.
                    String pureUrl2 = getRealUrl(pureUrl);
                    if (pureUrl2 != null) {
                        saveInfoBySecurityCacheService(pureUrl2, cachecontrol, jsApis);
                    }
                }
            }
        } else {
            RVLogger.w(TAG, "handleDynamicRouteByUrl NORMAL ERROR data empty");
        }
    }

    /**
     * 通过url获取其中的动态路由信息
     */
    public String getDynamicRouteByUrl(final String pageUrl) {
        // Reads the route JSON saved by saveDynamicRouteInfo for the page's stripped URL. It
        // returns the redirect URL only when actiontype is ROUTE, and null otherwise, when nothing
        // is stored, or on any exception.
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null || TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        String redirectUrl = null;
        try {
            String pureUrl = parsePureUrl(pageUrl);
            // The key is the stripped URL plus SUFFIX_ROUTE, the same key saveDynamicRouteInfo
            // writes, so query and fragment differences do not matter.
            String disclaimerRouteUrl = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl+SUFFIX_ROUTE);
            JSONObject infoObj = JSONUtils.parseObject(disclaimerRouteUrl);
            if (infoObj != null && !infoObj.isEmpty()) {
                String actionType = JSONUtils.getString(infoObj, "actiontype");
                if (actionType.equals("ROUTE")) {
                    redirectUrl = JSONUtils.getString(infoObj, "redirecturl");
                }
            } else {
                return redirectUrl;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getDynamicRouteByUrl exception ", e);
            return null;
        }
        RVLogger.d(TAG, "getDynamicRouteByUrl redirectUrl : " + redirectUrl);
        return redirectUrl;
    }


    /**
     * Returns 1 when the API may be called, 0 when it is refused, and 2 when no decision is made,
     * which the inline comments call disabling permission control. Checks run in order: debug
     * bypass, exclude list, the per-URL allow list, then the level configuration.
     */
    public int hasPermissionByUrl(String url, String apiName , H5Page h5Page, JSONObject param) {
        if (TextUtils.isEmpty(apiName) || h5Page == null) {
            return 2;
        }
        // Only debug builds with the dev switch on skip the check entirely and return 1.
        if (RVKernelUtils.isDebug() && H5DevConfig.getBooleanConfig("h5_jsapi_permission", false)) {
            RVLogger.d(TAG, "H5DevConfig.H5_JSAPI_PERMISSION is true! skip check!");
            return 1;
        }
        if (mExcludeJSAPIList != null && mExcludeJSAPIList.size() > 0) {
            for (Object o: mExcludeJSAPIList) {
                if (o != null && o.toString().equals(apiName)) {
                    RVLogger.d(TAG, "hasPermissionByUrl [" + apiName + "] match exclude JSAPI force degrade ! ");
                    return 2;
                }
            }
        }
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "hasPermissionByUrl FATAL ERROR null == securityCacheService");
            return 2;
        }
        try {
            String pureUrl = parsePureUrl(url);

            // The memory LRU cache is consulted first; on a miss, the persisted list for this user
            // and stripped URL is parsed and cached, so up to six URLs avoid repeated parsing.
            JSONArray jsApis = mLruCache.get(pureUrl);
            if (jsApis == null) {
                final String jsapis = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl);
                jsApis = JSONUtils.parseArray(jsapis);
                if (jsApis != null) {
                    mLruCache.put(pureUrl, jsApis);
                }
            }
            RVLogger.d(TAG, "hasPermissionByUrl action:[" + apiName + "] url " + url + ", pureUrl " + pureUrl + " jsApisStr " + jsApis);
            // No stored list for the URL means the page was never checked or its entry expired, so
            // the API is not judged and 2 is returned.
            if (jsApis == null) {
                RVLogger.w(TAG, "hasPermissionByUrl NORMAL ERROR jsApis empty");
                // 接口异常时禁用权限控制
                return 2;
            }

            if (isJsapiInPermissionList(jsApis, apiName)) {
                RVLogger.d(TAG, "hasPermissionByUrl [" + apiName + "] in jsApis list");
                return 1;
            } else {
                // 取不到则从持久化store中获取
                if (mJSApiLevelConfig == null) {
                    String levelListStr = securityCacheService.getString(OWNER_PREFIX + userId, JSAPI_LEVEL_LIST, getCacheServiceConfig());
                    if (levelListStr != null) {
                        mJSApiLevelConfig = JSONUtils.parseObject(levelListStr.getBytes(), JSApiLevelConfig.class);
                    }
                }
                if (mJSApiLevelConfig == null) {
                    RVLogger.d(TAG, "hasPermissionByUrl [" + apiName + "] not in jsApis list and no level config list");
                    return 2;
                }
                // An API outside the URL's own list is then judged by level: allowed gives 1 and
                // refused gives 0.
                if (canCallByLevelConfigList(mJSApiLevelConfig, url, apiName, h5Page, mForbidNotRecord)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "hasPermissionByUrl get data from securitycache exception ", e);
            // 接口异常时禁用权限控制
            return 2;
        }
    }

    /**
     * Checks precedence is fixed: an API in levelAboveHighList is always refused, and one in
     * levelNoneList is always allowed. Otherwise the matched level is handed to
     * H5JSApiPermissionProvider to decide for this URL.
     */
    private boolean canCallByLevelConfigList(JSApiLevelConfig levelConfig, String url, String apiName, H5Page h5Page, boolean forbidNotRecord) {
        JSApiLevelConfig.JSApi jsApi = new JSApiLevelConfig.JSApi(apiName);
        if (containsAPI(levelConfig.levelAboveHighList, jsApi)) {
            RVLogger.d(TAG, "canCallByLevelConfigList [" + apiName + "] aboveHigh bingo! Cannot call!");
            return false;
        } else if (containsAPI(levelConfig.levelNoneList, jsApi)) {
            RVLogger.d(TAG, "canCallByLevelConfigList [" + apiName + "] none bingo! Call!!!");
            return true;
        }
        else {
            boolean highMatch = containsAPI(levelConfig.levelHighList, jsApi);
            boolean aboveMediumMatch = containsAPI(levelConfig.levelAboveMediumList, jsApi);
            boolean mediumMatch = containsAPI(levelConfig.levelMediumList, jsApi);
            boolean lowMatch = containsAPI(levelConfig.levelLowList, jsApi);
            // 不在安全配置接口内才需要去鉴权
            if (!highMatch && !aboveMediumMatch && !mediumMatch && !lowMatch) {
                RVLogger.d(TAG, "canCallByLevelConfigList [" + apiName + "] no level match, forbidNotRecord: " + forbidNotRecord);
                H5LogData h5LogData = H5LogData.seedId("H5_JSAPI_NOTRECORD").param3().add("jsapi", apiName).param4().addUniteParam(h5Page.getPageData());
                H5LogUtil.logNebulaTech(h5LogData);
                return !forbidNotRecord;
            } else {
                H5JSApiPermissionProvider permissionProvider = (H5JSApiPermissionProvider) H5Utils.getProvider(H5JSApiPermissionProvider.class.getName());
                if (permissionProvider != null) {
                    String level = "";
                    // When an API is in several lists, the level passed on is high first, then
                    // medium, then abovemedium, then low. For example, an API in both the medium
                    // and abovemedium lists is checked as "level_medium".
                    if (highMatch) {
                        level = "level_high";
                    } else if (mediumMatch) {
                        level = "level_medium";
                    } else if (aboveMediumMatch) {
                        level = "level_abovemedium";
                    } else {
                        level = "level_low";
                    }

                    boolean canCall = permissionProvider.hasThisPermission(level, url);
                    RVLogger.d(TAG, "canCallByLevelConfigList [" + apiName + "] match [" + level + "] can call ? " + canCall);
                    return canCall;
                }
                // Without the delegate provider a leveled API is refused, so hasPermissionByUrl
                // returns 0.
                RVLogger.e(TAG, "canCallByLevelConfigList getH5JSApiPermissionProvider null");
                return false;
            }
        }
    }

    /**
     * Matches by name only and tolerates null lists and null entries. An empty list never matches.
     */
    private boolean containsAPI(List<JSApiLevelConfig.JSApi> list, JSApiLevelConfig.JSApi jsApi) {
        if (list == null || list.isEmpty() || jsApi == null) {
            return false;
        }
        for (JSApiLevelConfig.JSApi api: list) {
            if (api != null && TextUtils.equals(api.name, jsApi.name)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Each array element is expected to be an object with a "name" field; the first exact match
     * allows the call.
     */
    private boolean isJsapiInPermissionList (JSONArray jsApis, String apiName) {
        if (jsApis.size() == 0) {
            return  false;
        }
        for (int i = 0; i < jsApis.size(); i++) {
            final String jsApiStr = JSONUtils.getString(jsApis.getJSONObject(i), "name");
            if (TextUtils.equals(apiName, jsApiStr)) {
                RVLogger.d(TAG, "hasPermissionByUrl bingo");
                return true;
            }
        }
        return false;
    }

    /**
     * 通过url判断配置是否有效
     */
    public boolean ifExpiredByUrl(String pageUrl) {
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "ifExpiredByUrl FATAL ERROR null == securityCacheService");
            return true;
        }
        try {
            String pureUrl = parsePureUrl(pageUrl);
            String expireStr = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl+SUFFIX_EXPIRE);
            if (TextUtils.isEmpty(expireStr)) {
                RVLogger.d(TAG, "expireStr is empty");
                return true;
            }
            ExpireTimeInfo expireInfo = com.alibaba.fastjson.JSONObject.parseObject(expireStr, ExpireTimeInfo.class);
            if (expireInfo == null) {
                RVLogger.d(TAG, "expireInfo == null");
                return true;
            }
            long current = System.currentTimeMillis();
            // The JSAPI expiry is tested before the route expiry. For example, jsApiExpireTime 0
            // and a past routeExpireTime returns true from the second branch.
            if (expireInfo.jsApiExpireTime != 0 && current > expireInfo.jsApiExpireTime) {
                RVLogger.d(TAG, "jsApi Expired, jsApiExpireTime : " + expireInfo.jsApiExpireTime);
                return true;
            } else if (expireInfo.routeExpireTime != 0 && current > expireInfo.routeExpireTime) {
                RVLogger.d(TAG, "route Expired, routeExpireTime : " + expireInfo.routeExpireTime);
                return true;
            }else {
                RVLogger.d(TAG, "route not expired: " + expireStr);
                return false;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "ifExpiredByUrl save data to securitycache exception ", e);
            return true;
        }
    }

    /**
     * On login the owner key changes to the new user, and the per-user memory caches are dropped.
     */
    public void onReceiveLogin(){
        RVLogger.d(TAG, "onReceiveLogin");
        updateUserId();
    }

    /**
     * Builds a one-element JSON array describing the page, for requestPermissionInfo to send.
     */
    public String generateRequestData(String url, Bundle startParams){
        JSONArray urlArrays = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("url", url);
        jsonObject.put("httpMethod", "GET");//表示method,暂时给"GET"

        boolean isTinyApp = BundleUtils.getBoolean(startParams, "isTinyApp", false);
        String webViewTag = BundleUtils.getString(startParams, "MINI-PROGRAM-WEB-VIEW-TAG");

        // Pages opened as a web-view inside a mini program send scene 1 with the web-view tag as
        // appId. Other pages send scene 0 with the start param appId, which may be null.
        if (isTinyApp && !TextUtils.isEmpty(webViewTag)) {
            jsonObject.put("scene", 1);
            jsonObject.put("appId", webViewTag);
        } else {
            jsonObject.put("scene", 0);
            jsonObject.put("appId", BundleUtils.getString(startParams, "appId"));
        }

        jsonObject.put("publicId", BundleUtils.getString(startParams, "publicId"));
        jsonObject.put("bizScenario", BundleUtils.getString(startParams, "bizScenario"));
        jsonObject.put("sourceId", BundleUtils.getString(startParams, "sourceId"));

        String startupType = BundleUtils.getString(startParams, "app_startup_type");
        // insideClient is true only when app_startup_type equals "inner"; a missing value gives
        // false.
        boolean hinside = "inner".equals(startupType);
        jsonObject.put("insideClient", hinside);

        //比对缓存jsapi更新时间
        long jsapi_modified_time = getLatestJsapiModifiedTime();
        jsonObject.put(JSAPI_MODIFIED_TIME, jsapi_modified_time);

        // "pre" is true only in debug builds whose gateway URL equals this fixed pre-release
        // gateway, ignoring case; every other case sends false.
        if(RVKernelUtils.isDebug() && "https://mobilegwpre.alipay.com/mgw.htm".equalsIgnoreCase(H5NetworkUtil.getGWFURL(LauncherApplicationAgent.getInstance().getBaseContext()))){
            jsonObject.put("pre", true);
        }else {
            jsonObject.put("pre", false);
        }//参数pre，表示是否指定请求PRE的JSAPI_MODIFIED_TIME，若为true则指定读开发服务中PRE的JSAPI_MODIFIED_TIME

        urlArrays.add(jsonObject);//如果是同步的接口，那么一次传一个url即可
        String requestData = urlArrays.toJSONString();
        return requestData;
    }

    /**
     * When no RPC provider is available the method returns without calling either callback, so the
     * caller must not rely on one arriving. The callback receives the raw result string, which is
     * meant for handleDynamicRouteByUrl.
     */
    public void requestPermissionInfo(final String dataStr, final PermissionRequestCallback requestCallback) {
        H5SimpleRpcProvider simpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
        if (simpleRpcProvider == null) {
            return;
        }
        simpleRpcProvider.sendSimpleRpc(RPC_APP_CONTAINER_CHECK, dataStr, "", true, new JSONObject(),
                 null, false, null, new H5SimpleRpcListener() {
            @Override
            public void onSuccess(String result) {
                RVLogger.d(TAG, "onSuccess response " + result);
                if (requestCallback != null) {
                    requestCallback.onRequestSuccess(result);
                }
            }

            @Override
            public void onFailed(int status, String error) {
                if (requestCallback != null) {
                    requestCallback.onRequestFail(status, error);
                }
            }
        });
    }

    /**
     * A new Config is built on every call, asking the cache to use internal storage and to migrate
     * entries there. Reads of the level list and modified time pass the same config their writes
     * used.
     */
    private SecurityCacheService.Config getCacheServiceConfig() {
        SecurityCacheService.Config cacheConfig = new SecurityCacheService.Config();
        cacheConfig.useInternalStorage = true;
        cacheConfig.migrateToInternal = true;
        return cacheConfig;
    }
    /**
     * Stores the timestamp with a period of Integer.MAX_VALUE so it outlives the per-URL entries.
     * Values of 0 or less are not stored.
     */
    private void saveLatestJsapiModifiedTime(long updateTime) {
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "securityCacheService == null");
            return;
        }
        if (updateTime > 0){
            SecurityCacheService.SetParams setParams = new SecurityCacheService.SetParams();
            setParams.owner = OWNER_PREFIX + userId;
            setParams.group = GROUP;
            setParams.key = JSAPI_MODIFIED_TIME;
            setParams.value = String.valueOf(updateTime);
            setParams.period = Integer.MAX_VALUE;
            setParams.contentType = "text/plain";
            securityCacheService.set(setParams, getCacheServiceConfig());
        }else {
            RVLogger.w(TAG, "savelatestJsapiModifiedTime, time <= 0");
        }
    }
    /**
     * Returns 0 when the service is missing, nothing is stored, or the stored text is not a valid
     * long.
     */
    private long getLatestJsapiModifiedTime(){
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "securityCacheService == null");
            return 0L;
        }
        String result = securityCacheService.getString(OWNER_PREFIX + userId, JSAPI_MODIFIED_TIME, getCacheServiceConfig());
        RVLogger.d(TAG, "getLatestJsapiModifiedTime result: " + result);
        if (result == null) {
            return  0L;
        }
        try {
            return Long.parseLong(result);
        } catch (NumberFormatException e) {
            RVLogger.e(TAG,"getLatestJsapiModifiedTime error: " + e);
            return 0L;
        }
    }

    public List<String> getKeys() {
        return mKeys;
    }

    /**
     * The work runs on the URGENT executor, so the listener returns at once. For the clear-cache
     * key, the new value is compared with the last applied value, so each distinct value triggers
     * exactly one wipe.
     */
    public void onConfigChange(final String key, final String value) {
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                switch (key) {
                    case CLEAR_CACHE_CFG:
                        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
                        if (securityCacheService == null) {
                            RVLogger.w(TAG, "onConfigChange FATAL ERROR null == securityCacheService");
                            return;
                        }
                        RVLogger.d(TAG, "onConfigChange");
                        final String cleanCacheKeyStr = securityCacheService.getString(CLEAN_CACHE_OWNER, CLEAN_CACHE_KEY);
                        if (!TextUtils.equals(value, cleanCacheKeyStr)) {
                            // The new marker is stored before removeByOwner runs.
                            securityCacheService.set(CLEAN_CACHE_OWNER, "", CLEAN_CACHE_KEY,
                                    value, System.currentTimeMillis(), DEFAULT_PERIOD, DEFAULT_CONTENT_TYPE);
                            RVLogger.d(TAG, "onConfigChange do clean");
                            // Per the inline comment, "ALL" asks removeByOwner to remove
                            // everything for GROUP.
                            securityCacheService.removeByOwner(GROUP, "ALL"); // ALL 表示全部
                        }
                        break;
                    case NEW_JSAPI_PERMISSION_CFG:
                        // Reparses the permission config on the executor thread, so
                        // hasPermissionByUrl may see the old flags until the task has run.
                        parseConfig(value);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Persists the whole route object under its stripped URL plus SUFFIX_ROUTE, with the route's
     * own cachecontrol as its lifetime. The route expiry is recorded first so ifExpiredByUrl sees
     * it.
     */
    private void saveDynamicRouteInfo(JSONObject routeInfo) {
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (routeInfo == null || securityCacheService == null) {
            return;
        }
        long cachecontrol = JSONUtils.getInt(routeInfo, "cachecontrol");
        final String originUrl = JSONUtils.getString(routeInfo, "url");
        String pureUrl = parsePureUrl(originUrl);
        try {
            saveRouteExpireTime(pureUrl,cachecontrol);
            securityCacheService.set(OWNER_PREFIX + userId, GROUP, pureUrl+SUFFIX_ROUTE, routeInfo.toJSONString(),
                    System.currentTimeMillis(), cachecontrol, "txt");
        } catch (Exception e) {
            RVLogger.e(TAG, "saveDynamicRouteInfo save data to securitycache exception ", e);
            return;
        }
    }

    /**
     * Sets only the route expiry of the URL's shared ExpireTimeInfo, leaving the JSAPI expiry as
     * it was. For example, cachecontrol 600 gives now plus 600000 ms.
     */
    private void saveRouteExpireTime(String pureUrl, long cachecontrol) {
        ExpireTimeInfo expireTimeInfo = expireTimeInfoMap.get(pureUrl);
        long expireTime = 1000 * cachecontrol + System.currentTimeMillis();
        if (expireTimeInfo != null) {
            expireTimeInfo.routeExpireTime = expireTime;
        } else {
            expireTimeInfo = new ExpireTimeInfo();
            expireTimeInfo.routeExpireTime = expireTime;
            expireTimeInfoMap.put(pureUrl, expireTimeInfo);
        }
        saveExpireInfoBySecurityCacheService(pureUrl, expireTimeInfo, cachecontrol);
    }

    /**
     * Null arrays are skipped, but an empty array is stored, so the URL then counts as checked
     * with nothing allowed by list. The memory cache is updated first, so a lookup sees the new
     * list even if the persistent write fails.
     */
    private void saveInfoBySecurityCacheService(String pureUrl, long cachecontrol, JSONArray jsApis) {
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "securityCacheService == null");
            return;
        }
        if (jsApis == null) {
            RVLogger.w(TAG, "saveInfoBySecurityCacheService, jsapis == null || jsapis.isEmpty()");
            return;
        }
        try {
            // 存到内存lrucache
            mLruCache.put(pureUrl, jsApis);
            saveJsApiExpireTime(pureUrl, cachecontrol);
            securityCacheService.set(OWNER_PREFIX + userId, GROUP, pureUrl, jsApis.toJSONString(),
                    System.currentTimeMillis(), cachecontrol, "txt");
        } catch (Exception e) {
            RVLogger.e(TAG, "saveInfoBySecurityCacheService exception ", e);
        }
    }

    /**
     * Mirrors saveRouteExpireTime for the JSAPI side; both write to the same map entry and the
     * same _expire cache key.
     */
    private void saveJsApiExpireTime(String pureUrl, long cachecontrol) {
        ExpireTimeInfo expireTimeInfo = expireTimeInfoMap.get(pureUrl);
        long expireTime = 1000 * cachecontrol + System.currentTimeMillis();
        if (expireTimeInfo != null) {
            expireTimeInfo.jsApiExpireTime = expireTime;
        } else {
            expireTimeInfo = new ExpireTimeInfo();
            expireTimeInfo.jsApiExpireTime = expireTime;
            expireTimeInfoMap.put(pureUrl, expireTimeInfo);
        }
        saveExpireInfoBySecurityCacheService(pureUrl, expireTimeInfo, cachecontrol);
    }

    /**
     * Merges with the stored ExpireTimeInfo, filling any field still 0 from it. The entry's cache
     * lifetime becomes the seconds left until the later of the two expiries.
     */
    private void saveExpireInfoBySecurityCacheService(String pureUrl, ExpireTimeInfo expireTimeInfo, long cachecontrol) {
        final SecurityCacheService securityCacheService = getSecurityCacheServiceByMemCache();
        if (securityCacheService == null) {
            RVLogger.w(TAG, "saveExpireInfoBySecurityCacheService , securityCacheService == null");
            return;
        }
        try {
            String ExpireTimeInfoStr = securityCacheService.getString(OWNER_PREFIX + userId, pureUrl+SUFFIX_EXPIRE);
            if (!TextUtils.isEmpty(ExpireTimeInfoStr)) {
                ExpireTimeInfo _etInfo = com.alibaba.fastjson.JSONObject.parseObject(ExpireTimeInfoStr, ExpireTimeInfo.class);
                if (_etInfo != null) {
                    if (expireTimeInfo.jsApiExpireTime == 0) {
                        expireTimeInfo.jsApiExpireTime = _etInfo.jsApiExpireTime;
                    }
                    if (expireTimeInfo.routeExpireTime == 0) {
                        expireTimeInfo.routeExpireTime = _etInfo.routeExpireTime;
                    }

                    // For example, with the JSAPI expiry at now plus 600000 ms and the route
                    // expiry at now plus 120000 ms, cachecontrol becomes 600, so the entry stays
                    // until the later time.
                    if (expireTimeInfo.jsApiExpireTime > expireTimeInfo.routeExpireTime) {
                        cachecontrol = (expireTimeInfo.jsApiExpireTime - System.currentTimeMillis()) / 1000;
                    } else {
                        cachecontrol = (expireTimeInfo.routeExpireTime - System.currentTimeMillis()) / 1000;
                    }
                }
            }
            securityCacheService.set(OWNER_PREFIX + userId, GROUP, pureUrl + SUFFIX_EXPIRE, H5Utils.toJSONString(expireTimeInfo),
                    System.currentTimeMillis(), cachecontrol, "txt");
        } catch (Exception e) {
            RVLogger.e(TAG, "saveExpireInfoBySecurityCacheService exception", e);
        }
    }

    /**
     * In inside mode the auth service is skipped, and a non-inside lookup with no user info keeps
     * the previous id. An empty result falls back to a fixed default id, so owner keys are never
     * built from an empty id.
     */
    private void updateUserId() {
        RVLogger.debug(TAG, "updateUserId");
        if (!InsideUtils.isInside()) {
            AuthService as = (AuthService)H5Utils.findServiceByInterface(AuthService.class.getName());
            if (as != null) {
                UserInfo ui = as.getUserInfo();
                if (ui != null) {
                    userId = ui.getUserId();
                }
            }
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "2088nebuladefaultuid";
        }
        // Both memory caches hold data for the previous owner key, so they are cleared and
        // refilled lazily from the new user's entries.
        mLruCache.evictAll();
        mJSApiLevelConfig = null;
    }

    private SecurityCacheService getSecurityCacheServiceByMemCache() {
        if (securityCacheService == null) {
            securityCacheService = (SecurityCacheService) H5Utils.findServiceByInterface(SecurityCacheService.class.getName());
        }
        return securityCacheService;
    }

    private String parsePureUrl(String originUrl) {
        String pureUrl = originUrl;
        // 去掉参数和hash
        Uri uri = UrlUtils.parseUrl(originUrl);
        if (uri != null) {
            String scheme = uri.getScheme();
            String authority = uri.getEncodedAuthority();
            String path = uri.getEncodedPath();
            pureUrl = scheme + "://" + authority +  (TextUtils.isEmpty(path)?"/":path);
        }
        return pureUrl;
    }

    /**
     * 同一个地址可能存在 "\" 和 "/" 两种写法，路径含 "\" 时返回替换为 "/" 的地址，否则返回 null
     */
    private String getRealUrl(String pureUrl) {
        Uri uri = UrlUtils.parseUrl(pureUrl);
        if (uri != null) {
            String scheme = uri.getScheme();
            String authority = uri.getEncodedAuthority();
            String path = uri.getEncodedPath();
            if (path != null && path.contains("\\")) {
                return scheme + "://" + authority + path.replace('\\', '/');
            }
        }
        return null;
    }
}
