/*
 * Loads, caches and serves the JSON model of the mall home page. loadRemoteData sets mLoadingNum
 * to the number of requests, sends one mtop request (delayed one second on the first call if no
 * location is known), and every success or failure calls onOneDataComplete. When the counter
 * reaches zero it picks the response data, or falls back to cached or bundled data, and runs
 * HomeDataCollectTask: this merges per-component data into the struct list and saves it to the
 * cache on a worker thread, then on the main thread replaces mHomeData and notifies the callback.
 * The getters lazily fill mHomeData from the per-user cache and then the bundled asset. As a
 * DinamicX event handler it records a hit and reruns the collect task on the current model.
 */
package com.milavan.cs.mall.dx.manager;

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
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.cs.mall.dx.data.MallAsyncDataDo;
import com.milavan.cs.mall.dx.data.MallResponseDo;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.LocationUtils;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.common.service.account.Session;
import com.milavan.wireless.common.service.account.User;
import com.milavan.wireless.locus.SimpleLocation;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MallHomeDataManager implements IDXEventHandler {
    public static final String TAG = "MallHomeDataManager";

    public static final String HOME_API = "mtop.milavan.aquila.homecomponentservice.rendermallschema";
    public static final String COMPONENT_KEY = "components";
    public static final String COMPONENT_CODE_KEY = "componentCode";
    public static final String NAV_BAR_KEY = "navBar";
    public static final String STRUCT_KEY = "struct";
    public static final String CONTENT_KEY = "content";
    public static final String COMPONENT_DATA_KEY = "data";
    /**
     * Cache key suffix; getCachedKey prefixes it with the user id when one is known.
     */
    private final String CACHED_MALL_HOME_ENTRY_KEY = "mall_home_dx_entry_v5";

    /**
     * Number of requests one load waits for; mLoadingNum starts here and must reach zero before
     * data is processed.
     */
    public static final int API_COUNT = 1;

    /**
     * Null before the first load; a nonzero value means a load is in progress.
     */
    private AtomicInteger mLoadingNum;

    /**
     * Current home model, read by the getters and replaced in HomeDataCollectTask.onPostExecute.
     */
    private JSONObject mHomeData;

    private Context mContext;

    private Handler mMainHandler;

    /**
     * Only the first load may be delayed; needDelayRequest clears this flag.
     */
    private boolean mFirstRequest = true;

    private HomeDataCompleteCallback mHomeDataCallback;

    /**
     * Last successful response; onFail does not clear it, so a failure after an earlier success
     * processes that earlier response.
     */
    private MallResponseDo mHomeResponse;

    /**
     * Source of per-component data merged by updateAsyncData; while null, no component data is
     * changed.
     */
    private MallAsyncDataDo mAsyncResponse;

    /**
     * When true, onOneDataComplete ignores the network response and reloads the bundled asset.
     */
    private boolean mForceUsePreloadLocalData = false;

    public MallHomeDataManager(Context context) {
        mContext = context;
        mMainHandler = new Handler(Looper.getMainLooper());
        mFirstRequest = true;
    }

    public JSONObject getNavBarData() {
        getHomeData();
        // Returns null when neither cache nor asset produced a model.
        return mHomeData == null ? null : mHomeData.getJSONObject(NAV_BAR_KEY);
    }

    public JSONArray getStructData() {
        getHomeData();
        // An empty array stands in for a missing model; a model without a struct entry still
        // yields null.
        if (mHomeData == null) {
            JSONArray array = new JSONArray();
            return array;
        }
        return mHomeData.getJSONArray(STRUCT_KEY);
    }


    public JSONObject getDataContent(JSONObject jsonObject) {
        return jsonObject == null ? null : jsonObject.getJSONObject(CONTENT_KEY);
    }


    public JSONObject getDataKey(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.getJSONObject(key);
    }


    public void loadRemoteData() {
        // The counter is set before the optional delay, so a second call during the one-second
        // wait also returns here.
        if (isLoading()) {
            return;
        }
        mLoadingNum = new AtomicInteger(API_COUNT);
        if (needDelayRequest()) {
            mMainHandler.postDelayed(() -> {
                requestAPI();
            }, 1000);
        } else {
            requestAPI();
        }
    }


    private void requestAPI() {
        requestHomeData();
    }

    /**
     * 首次请求时若尚无定位信息，则延迟请求
     */
    private boolean needDelayRequest() {
        // The flag is cleared on the first call whatever the outcome, so every later call is sent
        // at once.
        if (mFirstRequest) {
            mFirstRequest = false;
            BgxConfigService service = (BgxConfigService) ServiceContainer.getInstance().getService("ConfigService");
            // A missing config service or a missing latest location both count as "no location
            // yet" and delay the request.
            if (service == null) {
                return true;
            }
            SimpleLocation locus = LocationUtils.getLatestLocation(service.context);
            if (locus == null) {
                return true;
            }
        }
        return false;
    }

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

    private void requestHomeData() {
        Map<String, String> params = getRequestParams();
        params.put("pageCode", "mall_list");
        CNMtopRequest.Builder builder = new CNMtopRequest.Builder();
        // pageCode "mall_list" selects the page; the ecode flag follows
        // LoginManager.isSupportMtopRefresh.
        builder.setApi(HOME_API).setVersion("1.0").setDataParam(params).setNeedEcode(LoginManager.isSupportMtopRefresh());
        CNMtopRequest req = builder.build();
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(req, MallResponseDo.class, new ICNNetWorkResultListener<MallResponseDo>() {
            @Override
            public void onSuccess(MallResponseDo mallResponseDo) {
                mHomeResponse = mallResponseDo;
                onOneDataComplete();
            }

            @Override
            public void onFail(String errCode, String erroMsg, String stringInfo) {
                // Failure still completes the load so isLoading returns to false and the fallback
                // data is used.
                onOneDataComplete();
                Log.w(TAG, "mall home data info back fail " + stringInfo);
            }
        });
    }


    private Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        Session session = CourierSDK.instance().accountService().session();
        User user = CourierSDK.instance().accountService().userInfo();
        // Session and user fields are sent only when both objects exist, and each field only when
        // it is non-null.
        if (session != null && user != null) {
            if (session.getSession() != null) {
                params.put("sessionCode", session.getSession());
            }
            if (user.getCpCode() != null) {
                params.put("cpCode", user.getCpCode());
            }
            if (user.getUserId() != null) {
                params.put("userId", user.getUserId());
            }
            if (user.getCity() != null) {
                params.put("city", user.getCity());
            }
        }

        SimpleLocation location = LocationUtils.getLatestLocation(mContext);
        if (location != null) {
            // Coordinates are sent as decimal strings produced by concatenation.
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        return params;
    }

    private void onOneDataComplete() {
        // With API_COUNT 1 the first completion takes the counter from 1 to 0 and processing
        // continues.
        mLoadingNum.decrementAndGet();
        if (mLoadingNum.get() > 0) {
            return;
        }
        JSONObject data = null;
        if (mForceUsePreloadLocalData) {
            try {
                String content = DXTemplateUtil.readAssets(mContext, "mall/mall_config_data.json");
                if (!TextUtils.isEmpty(content)) {
                    mHomeData = JSONObject.parseObject(content);
                }
            } catch (Exception e) {

            }
            data = mHomeData;
        } else {
            // A null or empty response falls back to mHomeData, loading it from cache or asset
            // first if needed; that same object is then mutated in place by the task.
            if (mHomeResponse == null || mHomeResponse.getData() == null || mHomeResponse.getData().isEmpty()) {
                getHomeData();
                data = mHomeData;
            } else {
                data = mHomeResponse.getData();
            }
        }

        // Processing runs off the main thread; results arrive through onPostExecute.
        new HomeDataCollectTask().execute(data);
    }

    /**
     * For each struct entry holding a components array, every component whose componentCode
     * matches an entry in the async list gets that entry's data; if several match, the last one
     * wins. E.g. struct [{components:[{componentCode:"a"}]}] with async [{componentCode:"a",
     * data:D}] gives component "a" data D; unmatched components keep their data.
     */
    private void updateAsyncData(JSONObject data) {
        List<MallAsyncDataDo.Component> components = null;
        if (mAsyncResponse != null && mAsyncResponse.getData() != null) {
            components = mAsyncResponse.getData().components;
        }
        if (components == null) {
            components = new ArrayList<>();
        }
        JSONArray jsonArray = data.getJSONArray(STRUCT_KEY);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            if (jsonObject.containsKey(COMPONENT_KEY)) {
                JSONArray componentArray = jsonObject.getJSONArray(COMPONENT_KEY);
                if (componentArray == null) {
                    continue;
                }

                JSONObject componentObject;
                for (int j = 0; j < componentArray.size(); j++) {
                    componentObject = componentArray.getJSONObject(j);
                    if (componentObject == null) {
                        continue;
                    }
                    for (MallAsyncDataDo.Component component : components) {
                        if (TextUtils.equals(component.componentCode, componentObject.getString(COMPONENT_CODE_KEY))) {
                            componentObject.put(COMPONENT_DATA_KEY, component.data);
                        }
                    }
                    componentArray.set(j, componentObject);
                }
                jsonObject.put(COMPONENT_KEY, componentArray);
            }

        }
        data.put(STRUCT_KEY, jsonArray);
    }

    private void getHomeData() {
        // Only loads when no model is held, so getters never overwrite a model set by the collect
        // task.
        if (mHomeData == null) {
            try {
                // The per-user cache is tried first; parse or read errors are ignored and leave
                // the model null.
                String home = CacheManager.getInstance().daynamicGetString(getCachedKey());
                if (!TextUtils.isEmpty(home)) {
                    mHomeData = JSONObject.parseObject(home);
                }
            } catch (Exception e) {
            }
            if (mHomeData == null) {
                try {
                    // The bundled asset is the last fallback when the cache is empty or
                    // unreadable.
                    String hardCodeHomeData = DXTemplateUtil.readAssets(mContext, "mall/mall_config_data.json");
                    if (!TextUtils.isEmpty(hardCodeHomeData)) {
                        mHomeData = JSONObject.parseObject(hardCodeHomeData);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void saveHomeData(JSONObject data) {
        try {
            // Stored under the per-user key so each account reads back its own model; write errors
            // are ignored.
            CacheManager.getInstance().daynamicPutString(getCachedKey(), data.toJSONString());
        } catch (Exception e) {
        }
    }

    private String getCachedKey() {
        if (CourierSDK.instance().accountService() != null) {
            // Uses the "type_session_default" user; e.g. user id "123" gives
            // "123mall_home_dx_entry_v5", and no account service or user id gives the bare key.
            User user = CourierSDK.instance().accountService().userInfo("type_session_default");
            if (user == null || user.getUserId() == null) {
                return CACHED_MALL_HOME_ENTRY_KEY;
            }
            return user.getUserId() + CACHED_MALL_HOME_ENTRY_KEY;
        }
        return CACHED_MALL_HOME_ENTRY_KEY;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Every event this handler receives is treated as closing the home notice.
        closeHomeNotice(event, args, context);
    }


    private void closeHomeNotice(DXEvent event, Object[] args, DXRuntimeContext context) {
        if (args.length > 0 && args[0] != null) {
            String title = args[0].toString();
        }
        String sendPoint = null;
        if (args.length > 1 && args[1] != null) {
            sendPoint = args[1].toString();
        }
        Map<String, String> ext = null;
        if (args.length > 2 && args[2] != null) {
            ext = DXTemplateUtil.toMap(args[2]);
        }
        try {
            // The hit is always recorded under the page "mall"; a missing tracking point is passed
            // as null.
            CNStatisticHelper.customHit("mall", sendPoint, ext);
        } catch (Exception e) {

        }
        // Reruns merge, save and callback on the current model so the view refreshes.
        new HomeDataCollectTask().execute(mHomeData);
    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {

    }


    public class HomeDataCollectTask extends AsyncTask<JSONObject, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(JSONObject... jsonObjects) {
            // Only the first argument is used, and it is mutated in place.
            JSONObject data = jsonObjects[0];
            updateAsyncData(data);
            saveHomeData(data);
            // Returns a fresh parse of the serialized data, giving the main thread an object
            // separate from the one mutated on the worker thread.
            return JSONObject.parseObject(data.toJSONString());
        }

        @Override
        protected void onPostExecute(JSONObject data) {
            super.onPostExecute(data);
            // The model is replaced before the callback so callback code reading the getters sees
            // the new data.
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

    /**
     * Notified on the main thread once a collect task finishes or is cancelled.
     */
    public interface HomeDataCompleteCallback {
        void onHomeDataComplate();
    }
}
