/*
 * Loads the home page's data and merges it into one page JSON object. loadRemoteData sends four
 * network requests (route page, home layout, weather and per-component async data), and each
 * success or failure counts down a shared counter. When the counter reaches zero,
 * HomeDataCollectTask merges everything on a background thread, saves the result to the cache, and
 * hands it back on the main thread through HomeDataCompleteCallback. Until a reply arrives, the
 * page comes from the per-user cache or from a bundled asset. The same object also handles the
 * DinamicX close-notice event, which records the closed notice and runs the merge again.
 */
package com.milavan.cs.home.dx.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.component.offline.OfflineManager;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.cs.home.dx.data.HomeAsyncDataDo;
import com.milavan.cs.home.dx.data.HomeResponseDo;
import com.milavan.cs.home.dx.data.WeatherDataDo;
import com.milavan.cs.home.dx.util.HomePageUtil;
import com.milavan.cs.home.dx.util.HomeSPUtil;
import com.milavan.cs.home.dx.util.WeatherUtil;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.task.base.ListConfig;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.divine.sdk.tool.NativeStatTool;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the request results in fields until all four requests have finished. All reads and writes
 * of mHomeData happen on the main thread, apart from the merge in doInBackground.
 */
public class HomeDataManager implements IDXEventHandler {
    public static final String TAG = "HomeDataManager";
    public static final String HOME_API = "mtop.milavan.aquila.homecomponentservice.render";
    private final String WEATHER_API = "mtop.milavan.aquila.weather.query";
    public static final String ASYNC_DATA_API = "mtop.milavan.aquila.homecomponentservice.databind";
    /**
     * Number of requests that requestAPI sends. Each one calls onOneDataComplete exactly once, on
     * success or failure, so this value must stay equal to that number of requests, or the merge
     * will never run or will run too early.
     */
    public static final int API_COUNT = 4;

    private Context mContext;
    private Handler mMainHandler;
    private HomeDataCompleteCallback mHomeDataCallback;

    /**
     * Stays null until the first load, which isLoading reports as not loading. Each load replaces
     * it with a fresh counter of outstanding requests.
     */
    private AtomicInteger mLoadingNum;

    private HomeResponseDo mHomeResponse;
    private WeatherDataDo mWeatherResponse;
    private HomeResponseDo mRoutePageResponse;
    private HomeAsyncDataDo mAsyncResponse;
    /**
     * The page currently held. It comes lazily from the cache or the bundled asset, and is later
     * replaced by the merged copy that onPostExecute delivers.
     */
    private JSONObject mHomeData;

    public static final String STRUCT_KEY = "struct";
    public static final String NAV_BAR_KEY = "navBar";
    public static final String COMPONENT_KEY = "components";
    public static final String COMPONENT_DATA_KEY = "data";
    public static final String ROUTE_PAGE_KEY = "routePage";
    public static final String WEATHER_KEY = "live";
    public static final String CONTENT_KEY = "content";
    public static final String ITEMS_KEY = "items";
    public static final String ITEM_SUB_ID_KEY = "subId";
    public static final String COMPONENT_CODE_KEY = "componentCode";
    public static final String CLOSE_NOTICE_SUB_ID_KEY = "closeNoticeSubId";

    /**
     * Lets needDelayRequest consider a delay only on the first load of this instance.
     */
    private boolean mFirstRequest = true;
    public static final String HOME_NOTICE_TEMPLATE = "bgx_home_notice";
    /**
     * Suffix of the cache key. getCachedKey puts the user id in front of it so that each user gets
     * their own cached page.
     */
    private final String CACHED_HOME_ENTRY_KEY = "home_dx_entry_v2";

    public HomeDataManager(Context context) {
        this.mContext = context;
        this.mMainHandler = new Handler(Looper.getMainLooper());
        mFirstRequest = true;
    }

    /**
     * Loads the cached or bundled page first if nothing is held yet. Returns null when no page is
     * available from any source.
     */
    public JSONObject getNavBarData() {
        getHomeData();
        if (mHomeData == null) {
            return null;
        }
        return mHomeData.getJSONObject(NAV_BAR_KEY);
    }

    /**
     * Returns an empty array when no page is held. The struct list drives which home sections are
     * rendered.
     */
    public JSONArray getStructData() {
        getHomeData();
        if (mHomeData == null) {
            return new JSONArray();
        }
        return mHomeData.getJSONArray(STRUCT_KEY);
    }

    public JSONObject getDataContent(JSONObject itemData) {
        if (itemData == null) {
            return null;
        }
        return itemData.getJSONObject(CONTENT_KEY);
    }

    public JSONObject getDataKey(JSONObject itemData, String key) {
        if (itemData == null) {
            return null;
        }

        return itemData.getJSONObject(key);
    }

    /**
     * The page-load hit is recorded even when the call returns early because a load is still in
     * flight.
     */
    public void loadRemoteData() {
        NativeStatTool.hitPageLoadSuccess("home_load");
        if (isLoading()) {
            return;
        }

        // The counter is reset before any request is sent, so a callback from this load cannot see
        // the old counter.
        mLoadingNum = new AtomicInteger(API_COUNT);

        // Only the first load can be delayed, and only when no location is available yet, which
        // gives location a second to arrive.
        boolean needDelay = needDelayRequest();
        Log.d(TAG, "HomeDataManager.loadRemoteData() " + needDelay);
        if (needDelay) {
            final long MAX_DELAY = 1000;
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAPI();
                }
            }, MAX_DELAY);

        } else {
            requestAPI();
        }

    }

    /**
     * All four calls are asynchronous, and replies may arrive in any order. The merge waits for
     * the counter instead of relying on this order.
     */
    private void requestAPI() {
        requestRoutePageData();
        requestHomeData();
        requestWeatherData();
        requestAsyncData();
    }

    /**
     * Clears mFirstRequest on the first call, so every later call returns false. A missing config
     * service or a missing latest location asks for the delay.
     */
    private boolean needDelayRequest() {
        if (!mFirstRequest) {
            return false;
        }

        mFirstRequest = false;

        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService(
                "ConfigService");
        if (configService == null) {
            return true;
        }

        SimpleLocation latestLocation = LocationUtils.getLatestLocation(configService.context);
        if (latestLocation == null) {
            return true;
        }

        return false;
    }

    /**
     * True while some of the four replies of the current load are still outstanding.
     */
    public boolean isLoading() {
        if (mLoadingNum == null) {
            return false;
        }

        return mLoadingNum.get() != 0;
    }

    public HomeDataCompleteCallback getHomeDataCallback() {
        return mHomeDataCallback;
    }

    public void setHomeDataCallback(HomeDataCompleteCallback homeDataCallback) {
        this.mHomeDataCallback = homeDataCallback;
    }

    /**
     * Fetches the page layout. The success callback stores the reply even when it is null or
     * empty, and onOneDataComplete then falls back to the held page.
     */
    private void requestHomeData() {

        Map<String, String> paramsMap = getRequestParams();

        paramsMap.put("groupCode", "home_squa_third");

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        paramsMap.put("pageCode", "home_page");
        builder.setApi(HOME_API).setVersion("2.0")
                .setDataParam(paramsMap).setNeedEcode(LoginManager.isSupportMtopRefresh());
        CNMtopRequest mtopRequest = builder.build();

        CNMtopNetwork mCNMtopNetwork = new CNMtopNetwork();
        mCNMtopNetwork.requestData(mtopRequest, HomeResponseDo.class, new ICNNetWorkResultListener<HomeResponseDo>() {
            @Override
            public void onSuccess(HomeResponseDo data) {
                mHomeResponse = data;

            onOneDataComplete();
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorExtra) {

                // A failure still counts down. The merge then runs over the previously held page
                // with whatever other replies arrived.
                onOneDataComplete();

                HashMap<String, String> params = new HashMap<>();
                params.put("errCode", errorCode);
                params.put("errMsg", errorMsg);
                NativeStatTool.hitPageLoadError("home_page", params);

                Log.e(TAG, "home data info back fail " + errorExtra);
            }
        });
    }

    /**
     * Fetches per-component data that updateAsyncData later copies into matching components by
     * componentCode.
     */
    private void requestAsyncData() {
        Map<String, String> paramsMap = getRequestParams();

        paramsMap.put("groupCode", "home_task_group");

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi(ASYNC_DATA_API).setVersion("1.0")
                .setDataParam(paramsMap).setNeedEcode(LoginManager.isSupportMtopRefresh());
        CNMtopRequest mtopRequest = builder.build();

        CNMtopNetwork mCNMtopNetwork = new CNMtopNetwork();
        mCNMtopNetwork.requestData(mtopRequest, HomeAsyncDataDo.class, new ICNNetWorkResultListener<HomeAsyncDataDo>() {
            @Override
            public void onSuccess(HomeAsyncDataDo data) {
                // The local order count replaces the server value only when the new list is on,
                // the offline store is usable, and the reply has components.
                if(ListConfig.isNewList() && OfflineManager.getInstance().canUse(1) && data != null
                        && data.getData() != null && data.getData().components != null){
                    int count = OfflineManager.getInstance().getCount(1);
                    if(count > 0){
                        List<HomeAsyncDataDo.Component> components = data.getData().components;
                        for (HomeAsyncDataDo.Component component:components){
                            if("guoguo_order_new_v1".equalsIgnoreCase(component.componentCode)){
                                if(component.data != null && component.data.containsKey("dataItem")){
                                    JSONObject dataItem = component.data.getJSONObject("dataItem");
                                    if(dataItem != null && dataItem.containsKey("value")){
                                        // The count is written as a string. For example, a count
                                        // of 3 becomes "3", and only when dataItem already has a
                                        // value key.
                                        dataItem.put("value",""+count);
                                    }
                                    // dataItem is put back even when it is null or has no value
                                    // key, which leaves the map unchanged in content.
                                    component.data.put("dataItem",dataItem);
                                }
                            }
                        }
                    }

                }
                mAsyncResponse = data;

                onOneDataComplete();
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorExtra) {
                onOneDataComplete();

                Log.e(TAG, "async data info back fail " + errorExtra);

                try {

                    // For the two session-error codes, when the remote switch is on, logs whether
                    // a personal session string exists. The try block keeps a failure here from
                    // escaping the callback.
                    if (("FAIL_SYS_SESSION_EXPIRED".equals(errorCode) || "INVALID_SESSION".equals(errorCode))
                        && "true".equals(OrangeConfig.getInstance().getConfig("switch", "check_session", "false"))) {
                        boolean hasSession = false;
                    IAccountService accountService = CourierSDK.instance().accountService();
                    if (accountService != null) {
                        Session session = accountService.session("type_session_person");
                        if (session != null) {
                            hasSession = !TextUtils.isEmpty(session.getSession());
                        }
                    }

                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("hasSession", String.valueOf(hasSession));
                        paramsMap.put("errorCode", errorCode);
                        paramsMap.put("api", ASYNC_DATA_API);

                        CNStatisticHelper.customHit("home_data", "false_session_error", paramsMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses only the common parameters, with no groupCode. Its candidates list feeds the
     * hasDaiJiDian flag.
     */
    private void requestRoutePageData() {

        Map<String, String> paramsMap = getRequestParams();

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi("mtop.milavan.aquila.commoncomponentservice.getroutepage").setVersion("1.0")
                .setDataParam(paramsMap).setNeedEcode(LoginManager.isSupportMtopRefresh());
        CNMtopRequest mtopRequest = builder.build();

        CNMtopNetwork mCNMtopNetwork = new CNMtopNetwork();
        mCNMtopNetwork.requestData(mtopRequest, HomeResponseDo.class, new ICNNetWorkResultListener<HomeResponseDo>() {
            @Override
            public void onSuccess(HomeResponseDo data) {
                mRoutePageResponse = data;

                onOneDataComplete();

                Log.d(TAG, "route  page info back success " + data);
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorExtra) {
                onOneDataComplete();

                Log.e(TAG, "route  page info back fail " + errorExtra);
            }
        });
    }

    /**
     * Sends coordinates from the config service's context when one is found, and these overwrite
     * the latitude and longitude that getRequestParams added from mContext.
     */
    private void requestWeatherData() {

        Map<String, String> paramsMap = getRequestParams();
        paramsMap.put("groupCode", "home_weather");

        BgxConfigService configService = (BgxConfigService) ServiceContainer.getInstance().getService(
                "ConfigService");
        if (configService != null) {
            SimpleLocation latestLocation = LocationUtils.getLatestLocation(configService.context);
            if (latestLocation != null) {
                paramsMap.put("latitude", "" + latestLocation.getLatitude());
                paramsMap.put("longitude", "" + latestLocation.getLongitude());
            }
        }

        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        builder.setApi(WEATHER_API).setVersion("3.0")
                .setDataParam(paramsMap).setNeedEcode(LoginManager.isSupportMtopRefresh());
        CNMtopRequest mtopRequest = builder.build();

        CNMtopNetwork mCNMtopNetwork = new CNMtopNetwork();
        mCNMtopNetwork.requestData(mtopRequest, WeatherDataDo.class, new ICNNetWorkResultListener<WeatherDataDo>() {
            @Override
            public void onSuccess(WeatherDataDo data) {
                mWeatherResponse = data;

                onOneDataComplete();
            }

            @Override
            public void onFail(String errorCode, String errorMsg, String errorExtra) {
                onOneDataComplete();

                Log.e(TAG, "weather info back fail " + errorExtra);
            }
        });
    }

    /**
     * Builds a new mutable map on each call, so callers can add groupCode or pageCode without
     * affecting other requests. Session and user fields are added only when both exist and the
     * field is non-null. Coordinates are added only when a latest location is known.
     */
    private Map<String, String> getRequestParams() {
        Map<String, String> paramsMap = new HashMap<>();

        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        if (session != null && user != null) {
            if (session.getSession() != null) {
                paramsMap.put("sessionCode", session.getSession());
            }
            if (user.getCpCode() != null) {
                paramsMap.put("cpCode", user.getCpCode());
            }
            if (user.getUserId() != null) {
                paramsMap.put("userId", user.getUserId());
            }
            if (user.getCity() != null) {
                paramsMap.put("city", user.getCity());
            }
        }

        SimpleLocation latestLocation = LocationUtils.getLatestLocation(mContext);
        if (latestLocation != null) {
            paramsMap.put("latitude", "" + latestLocation.getLatitude());
            paramsMap.put("longitude", "" + latestLocation.getLongitude());

        }
        return paramsMap;
    }

    /**
     * With API_COUNT 4, the first three completions leave 3, 2 and 1 and return. The fourth leaves
     * 0 and starts the merge.
     */
    private void onOneDataComplete() {
        mLoadingNum.decrementAndGet();
        if (mLoadingNum.get() > 0) {
            return;
        }

        JSONObject data = null;
        // An empty or missing layout reply falls back to the held page, so a failed layout request
        // still shows the cached page with new weather and async data.
        if (mHomeResponse != null && mHomeResponse.getData() != null && !mHomeResponse.getData().isEmpty()) {
            data = mHomeResponse.getData();
        } else {
            data = mHomeData;
        }

        HomeDataCollectTask homeDataCollectTask = new HomeDataCollectTask();
        homeDataCollectTask.execute(data);
    }

    /**
     * Removes at most one notice section, the first one that either has no items or whose first
     * item's subId equals the subId stored when the user closed a notice.
     */
    private void updateCloseNotice(JSONObject data) {

        String closeNoticeSubId = HomeSPUtil.getInstance(mContext).get(CLOSE_NOTICE_SUB_ID_KEY);

        JSONArray structArray = data.getJSONArray(STRUCT_KEY);
        int index = -1;
        for (int i = 0; i < structArray.size(); i++) {
            JSONObject itemData = structArray.getJSONObject(i);
            if (itemData == null || !itemData.containsKey("template")) {
                continue;
            }
            JSONObject template = itemData.getJSONObject("template");

            if (template == null) {
                continue;
            }

            if (!TextUtils.equals(template.getString("name"), HOME_NOTICE_TEMPLATE)) {
                continue;
            }

            JSONObject content = itemData.getJSONObject(CONTENT_KEY);
            if (content == null) {
                continue;
            }

            // A notice without items is removed as well
            JSONArray noticeItems = content.getJSONArray(ITEMS_KEY);
            if (noticeItems == null || noticeItems.size() <= 0) {
                index = i;
                break;
            }

            JSONObject noticeData = noticeItems.getJSONObject(0);
            if (noticeData == null) {
                continue;
            }

            // With no closed notice recorded, only notices without items can be removed.
            if (closeNoticeSubId == null) {
                continue;
            }

            if (TextUtils.equals(noticeData.getString(ITEM_SUB_ID_KEY), closeNoticeSubId)) {
                index = i;
                break;
            }
        }

        // Removing by index after the loop keeps the iteration from skipping an element. For
        // example, with a match at index 2, the later sections shift down by one.
        if (index >= 0) {
            structArray.remove(index);
            data.put(STRUCT_KEY, structArray);
        }
    }

    /**
     * Requires an existing navBar. It creates any missing content, live and routePage objects, so
     * the nav bar template always finds them.
     */
    private void updateWeatherAndRouteData(JSONObject data) {
        if (data == null) {
            return;
        }

        JSONObject navBarData = data.getJSONObject(NAV_BAR_KEY);
        if (navBarData == null) {
            return;
        }

        JSONObject navContentData = getDataContent(navBarData);
        if (navContentData == null) {
            navContentData = new JSONObject();
            navBarData.put(CONTENT_KEY, navContentData);
        }

        JSONObject weatherData = getDataKey(navContentData, WEATHER_KEY);
        if (weatherData == null) {
            weatherData = new JSONObject();
            navContentData.put(WEATHER_KEY, weatherData);
        }

        JSONObject routePageData = getDataKey(navContentData, ROUTE_PAGE_KEY);
        if (routePageData == null) {
            routePageData = new JSONObject();
            navContentData.put(ROUTE_PAGE_KEY, routePageData);
        }

        // Weather is filled only when the weather request succeeded with data. Otherwise the live
        // object keeps its cached values.
        if (mWeatherResponse != null && mWeatherResponse.getData() != null) {
            WeatherUtil.fillWeatherLive(weatherData, mWeatherResponse.getData());
        }

        if (mRoutePageResponse != null && mRoutePageResponse.getData() != null) {
            // Uses the candidates array of the route page reply. A reply without it yields false.
            Object hasDaiJiDian = hasDaiJiDian(mRoutePageResponse.getData().getJSONArray("candidates"));
            routePageData.put("hasDaiJiDian", hasDaiJiDian);
        }

        data.put(NAV_BAR_KEY, navBarData);
    }

    /**
     * Returns false for a null or empty list or when the remote switch is off. Returns true as
     * soon as any candidate has code DAIJIDIAN.
     */
    private Object hasDaiJiDian(JSONArray array) {
        if (array == null || array.size() == 0) {
            return false;
        }

        /**
         * 代寄点是否支持变更
         */
        boolean isSupportDaiJiDeanChange = HomePageUtil.isSupportChangeByOrange();
        if (!isSupportDaiJiDeanChange) {
            return false;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject candidateData = array.getJSONObject(i);
            String code = candidateData.getString("code");
            if ("DAIJIDIAN".equals(code)) {
                return Boolean.valueOf(true);
            }
        }
        return false;
    }

    /**
     * A failed async request leaves an empty list, so components keep whatever data the page
     * already had.
     */
    private void updateAsyncData(JSONObject data) {
        List<HomeAsyncDataDo.Component> asyncDatas = null;
        if (mAsyncResponse != null && mAsyncResponse.getData() != null) {
            asyncDatas = mAsyncResponse.getData().components;
        }

        if (asyncDatas == null) {
            asyncDatas = new ArrayList<>();
        }

        JSONArray structArray = data.getJSONArray(STRUCT_KEY);

        for (int i = 0; i < structArray.size(); i++) {
            JSONObject itemData = structArray.getJSONObject(i);
            if (itemData.containsKey(COMPONENT_KEY)) {
                JSONArray componentArray = itemData.getJSONArray(COMPONENT_KEY);
                if (componentArray != null) {
                    for (int j = 0; j < componentArray.size(); j++) {
                        JSONObject componentData = componentArray.getJSONObject(j);
                        if (componentData == null) {
                            continue;
                        }

                        // Every matching async component is applied in turn, so when codes repeat,
                        // the last match wins.
                        for (HomeAsyncDataDo.Component asyncComponent : asyncDatas) {
                            if (TextUtils.equals(asyncComponent.componentCode, componentData.getString(COMPONENT_CODE_KEY))) {
                                componentData.put(COMPONENT_DATA_KEY, asyncComponent.data);
                            }
                        }

                        componentArray.set(j, componentData);
                    }
                    itemData.put(COMPONENT_KEY, componentArray);
                }
            }
        }

        data.put(STRUCT_KEY, structArray);
    }

    /**
     * Runs only while nothing is held. It tries the per-user cache first, and then the bundled
     * asset when the cache is empty or fails to parse. Parse errors are swallowed, which leaves
     * mHomeData null.
     */
    private void getHomeData() {

        if (mHomeData == null) {

            // 读缓存
            try {
                String cachedData = CacheManager.getInstance().daynamicGetString(getCachedKey());
                if (!TextUtils.isEmpty(cachedData)) {
                    mHomeData = JSONObject.parseObject(cachedData);
                }
            } catch (Exception e) {

            }

            if (mHomeData == null) {
                try {
                    // 读本地
                    String data = DXTemplateUtil.readAssets(mContext, "home/home_config_data.json");
                    if (!TextUtils.isEmpty(data)) {
                        mHomeData = JSONObject.parseObject(data);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Stores the merged page under the current user's key, so the next getHomeData can show it
     * before any request returns.
     */
    private void saveHomeData(JSONObject data) {
        try {
            CacheManager.getInstance().daynamicPutString(getCachedKey(), data.toJSONString());
        } catch (Exception e) {

        }
    }

    /**
     * For example, user id 123 gives the key "123home_dx_entry_v2". With no account service or
     * user id, the shared suffix alone is used.
     */
    private String getCachedKey() {
        if (CourierSDK.instance().accountService() != null) {
            User user = CourierSDK.instance().accountService().userInfo("type_session_default");
            if (user != null && user.getUserId() != null) {
                return user.getUserId() + CACHED_HOME_ENTRY_KEY;
            }
        }

        return CACHED_HOME_ENTRY_KEY;
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {

    }

    /**
     * Every event routed to this handler is treated as a notice close.
     */
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        closeHomeNotice(event, args, dxRuntimeContext);
    }

    /**
     * The expected arguments are the notice subId, the statistics event key, and a params object
     * turned into a map. Missing or null arguments leave the matching value null.
     */
    private void closeHomeNotice(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
        String subId = null;
        if (args.length > 0 && args[0] != null) {
            subId = args[0].toString();
        }

        String eventKey = null;
        int eventKeyIndex = 1;
        if (args.length > eventKeyIndex && args[eventKeyIndex] != null) {
            eventKey = args[eventKeyIndex].toString();
        }

        Map params = null;
        int params_index = 2;
        if (args.length > params_index && args[params_index] != null) {
            params = DXTemplateUtil.toMap(args[params_index]);
        }
        try {
            CNStatisticHelper.customHit("homepage", eventKey, params);
        }catch (Exception e){}


        // Persisting the subId lets updateCloseNotice drop that notice on this merge and on every
        // later load.
        HomeSPUtil.getInstance(mContext).put(CLOSE_NOTICE_SUB_ID_KEY, subId);

        // Re-runs the merge over the held page without network requests, so the notice disappears
        // right away.
        HomeDataCollectTask task = new HomeDataCollectTask();
        task.execute(mHomeData);
    }

    public interface HomeDataCompleteCallback {
        void onHomeDataComplate();
    }

    /**
     * Must be started through execute on the main thread, as the callers do, so that onPostExecute
     * updates mHomeData and calls back on that thread.
     */
    public class HomeDataCollectTask extends AsyncTask<JSONObject, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(JSONObject... oriData) {
            JSONObject data = oriData[0];
            // No page is held yet (no reply, cache or bundled page): nothing to merge or save.
            if (data == null) {
                return null;
            }
            updateCloseNotice(data);

            updateWeatherAndRouteData(data);

            updateAsyncData(data);

            saveHomeData(data);

            String jsonStr = data.toJSONString();
            // Serializing and parsing returns a separate copy, so the page handed to the UI is not
            // the object that was mutated and cached.
            return JSONObject.parseObject(jsonStr);
        }

        @Override
        protected void onPostExecute(JSONObject data) {
            super.onPostExecute(data);

            // A null result replaces the held page with null, and the callback still fires.
            mHomeData = data;
            if (mHomeDataCallback != null) {
                mHomeDataCallback.onHomeDataComplate();
            }
        }

        @Override
        protected void onCancelled(JSONObject data) {
            super.onCancelled(data);

            if (mHomeDataCallback != null) {
                mHomeDataCallback.onHomeDataComplate();
            }
        }
    }
}
