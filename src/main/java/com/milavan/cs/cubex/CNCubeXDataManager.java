/*
 * Loads one scene's layout protocol, then the list data it binds to, and reports each stage to an
 * OnDataCompleteListener. refreshData requests the protocol, either the normal API or the degraded
 * one depending on CNCubeXPageActivity.CUBEX_API_DEGRADED. If that request fails, the protocol
 * cached earlier is used instead. processProData fills the binding, mappings and child templates,
 * and may start a popup request. requestRenderData then fetches the list, and processRenderData
 * filters it and attaches a template to each item. onOneDataComplete picks the response, the cache
 * or a bundled asset and hands the result to RenderDataCollectTask, which caches it and publishes
 * mRenderData on the main thread. Cache keys are built from mSceneName, so setSceneName must come
 * before refreshData or getRenderData.
 */
package com.milavan.cs.cubex;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.bgx.mtop.CNMtopRequest;
import com.milavan.bgx.mtop.ICNNetWorkResultListener;
import com.milavan.cs.cubex.bean.Children;
import com.milavan.cs.cubex.bean.CubeXResponseDo;
import com.milavan.cs.cubex.bean.DataBinding;
import com.milavan.cs.cubex.util.CubexUtils;
import com.milavan.cs.dynamicx.util.DXTemplateUtil;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.user.login.LoginManager;
import com.milavan.wireless.cache.CacheManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CNCubeXDataManager implements IDXEventHandler {
    private static final String PROTOCOLS_API = "mtop.alibaba.cybert.getLayoutProtocols";
    private static final String DEGRADED_PROTOCOLS_API = "mtop.milavan.bgx.layout.cubex.degraded";//降级接口
    private static final String CACHED_CUBEX_PROTOCOLS_KEY = "protocols";
    private static final String CACHED_CUBEX_RENDER_KEY = "render";

    /**
     * Popup request description from the protocol's extraInfo; a non-empty value triggers
     * requestPopupData.
     */
    private JSONObject mPopupMapping;

    private Context mContext;
    private String mSceneName;
    /**
     * Last successful render response, whose list has already been swapped for the filtered,
     * templated list.
     */
    private CubeXResponseDo mRenderResponse;
    /**
     * Key of the list inside render data, taken from dataMapping.list with "data." removed.
     */
    private String mDataMappingKey;
    /**
     * Render data published by RenderDataCollectTask on the main thread or loaded from cache;
     * getRenderData and event handling read it.
     */
    private JSONObject mRenderData;
    private OnDataCompleteListener mDataListener;
    /**
     * Copied from refreshMapping.viewdidappear; it keeps its previous value when a protocol has no
     * refreshMapping.
     */
    private boolean isNeedRefresh;

    private String mBizKey;//智能组件推广规则中，业务唯一key
    /**
     * Maps an item's bizKey value to the component type whose template should render it.
     */
    private JSONObject mCellMapping;
    private JSONObject mNavStyleMapping;
    /**
     * Child component templates from the first protocol component; processRenderData matches them
     * by component type.
     */
    private List<Children> mChildrenList;
    /**
     * API name, version and parameters for the render request; requestRenderData does nothing
     * while this is null.
     */
    private DataBinding mDataBinding;

    private static final String TAG = "CNCubeXDataManager";

    /**
     * 测试是否使用预加载本地数据
     */
    private boolean mForceUsePreloadLocalData = false;


    public CNCubeXDataManager(Context context) {
        this.mContext = context;
    }

    /**
     * Fills mRenderData from the cache if it is still null; the result is null when the stored
     * object holds no array under mDataMappingKey.
     */
    public JSONArray getRenderData() {
        getCachedRenderData();
        if (null == mRenderData) {
            return new JSONArray();
        }
        return mRenderData.getJSONArray(mDataMappingKey);
    }

    public void setSceneName(String sceneName) {
        this.mSceneName = sceneName;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        requestProtocolsData();
    }

    /**
     * 数据监听器
     */
    public void setDataListener(OnDataCompleteListener l) {
        mDataListener = l;
    }

    /**
     * 请求协议
     */
    private void requestProtocolsData() {
        // Common request params are rebuilt from the context on each call, then the scene is
        // added.
        Map<String, String> params = CubexUtils.getRequestParams(mContext);
        params.put("sceneName", mSceneName);
        String api = PROTOCOLS_API;
        // The static flag is set by CNCubeXPageActivity.onCreate from remote config, so the API
        // choice follows the latest activity start.
        if (CNCubeXPageActivity.CUBEX_API_DEGRADED) {
            api = DEGRADED_PROTOCOLS_API;
        }
        // Encoding is turned on only when LoginManager reports support for refreshing the network
        // session.
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(api)
                .setVersion("2.0")
                .setDataParam(params)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(request, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onFail(String retCode, String message, String msgCode) {
                Log.w(TAG, "task protocols data info back fail " + msgCode);
                // Failure falls back to the protocol cached by a previous success and follows the
                // same steps as success, except that it is not saved again.
                JSONObject data = getCachedProData();
                if (data != null) {
                    // processProData must come first: requestRenderData needs mDataBinding, and
                    // onProtocolComplete passes the mNavStyleMapping and isNeedRefresh it sets.
                    processProData(data);
                    requestRenderData();
                    if (mDataListener != null) {
                        mDataListener.onProtocolComplete(data.getString("title"), mNavStyleMapping, isNeedRefresh, data.getString("spmb"));
                    }
                } else {
                    if (mDataListener != null) {
                        // With neither a response nor a cached protocol, the listener only hears
                        // that render data is empty.
                        mDataListener.onRenderDataEmpty();
                    }
                }
            }

            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                if (cxrd != null && cxrd.data != null) {
                    processProData(cxrd.data);
                    requestRenderData();
                    if (mDataListener != null) {
                        mDataListener.onProtocolComplete(cxrd.data.getString("title"), mNavStyleMapping, isNeedRefresh, cxrd.data.getString("spmb"));
                    }
                    // The protocol is written to the cache on a separate thread under the key
                    // mSceneName + "protocols", away from the network callback.
                    new Thread(() -> {
                        saveCachedData(cxrd.data, CACHED_CUBEX_PROTOCOLS_KEY);
                    }).start();
                } else {
                    if (mDataListener != null) {
                        mDataListener.onRenderDataEmpty();
                    }
                }
            }
        });
    }

    /**
     * 请求渲染数据
     */
    private void requestRenderData() {
        // A protocol without dataBinding ends the flow here with no listener callback.
        if (mDataBinding == null) {
            return;
        }
        Map<String, String> params = CubexUtils.getRequestParams(mContext);
        // For these five fields, a value of "true" is left out of the request and any other value,
        // null included, is sent as is; offset, pageCode, spmc and scene are always copied.
        if (mDataBinding.getParam() != null && mDataBinding.getParam().getParam() != null) {
            DataBinding.ParamBeanX.ParamBean prarms = mDataBinding.getParam().getParam();
            if (!"true".equals(prarms.getPersonalSession())) {
                params.put("personalSession", prarms.getPersonalSession());
            }
            if (!"true".equals(prarms.getPersonalUserId())) {
                params.put("personalUserId", prarms.getPersonalUserId());
            }
            if (!"true".equals(prarms.getCpCode())) {
                params.put("cpCode", prarms.getCpCode());
            }
            if (!"true".equals(prarms.getLatitude())) {
                params.put("latitude", prarms.getLatitude());
            }
            if (!"true".equals(prarms.getLongitude())) {
                params.put("longitude", prarms.getLongitude());
            }
            params.put("offset", prarms.getOffset());
            params.put("pageCode", prarms.getPageCode());
            params.put("spmc", prarms.getSpmc());
            params.put("scene", prarms.getScene());
        }
        // Render API name and version come from the protocol's dataBinding rather than constants.
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(mDataBinding.getApiName())
                .setVersion(mDataBinding.getApiVersion())
                .setDataParam(params)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        network.requestData(request, CubeXResponseDo.class, new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                if (cxrd != null && cxrd.data != null) {
                    // The filtered, templated list replaces the original array under the same key,
                    // so the stored response already holds the items ready to render.
                    JSONArray jsonArray = processRenderData(cxrd.data);
                    // An empty filtered result counts as no data, even when the server returned
                    // items.
                    if (jsonArray != null && !jsonArray.isEmpty()) {
                        cxrd.data.put(mDataMappingKey, jsonArray);
                        mRenderResponse = cxrd;
                        onOneDataComplete();
                    } else {
                        if (mDataListener != null) {
                            mDataListener.onRenderDataEmpty();
                        }
                    }
                } else {
                    if (mDataListener != null) {
                        mDataListener.onRenderDataEmpty();
                    }
                }
            }

            @Override
            public void onFail(String retCode, String message, String msgCode) {
                // Failure still completes the flow, and onOneDataComplete falls back to an earlier
                // response or the cache.
                onOneDataComplete();
                Log.w(TAG, "task render data info back fail " + msgCode);
            }
        });
    }

    /**
     * 处理组件协议
     */
    private void processProData(JSONObject protolData) {
        if (protolData == null) {
            return;
        }

        // Only the first entry of components is read; the others are ignored.
        JSONArray components = protolData.getJSONArray("components");
        if (components != null && !components.isEmpty()) {
            JSONObject componentItem = components.getJSONObject(0);
            JSONArray childrens = componentItem.getJSONArray("children");
            if (childrens != null) {
                Type listType = new TypeToken<List<Children>>() {
                }.getType();
                // Gson needs the TypeToken to keep the element type of List<Children>, and the
                // fastjson array is passed to it as a JSON string.
                mChildrenList = new Gson().fromJson(childrens.toJSONString(), listType);
            }
            JSONObject dataBinding = componentItem.getJSONObject("dataBinding");
            if (dataBinding != null) {
                mDataBinding = new Gson().fromJson(dataBinding.toJSONString(), DataBinding.class);
            }

            JSONObject extraInfo = componentItem.getJSONObject("extraInfo");
            if (extraInfo != null) {
                JSONObject bizMapping = extraInfo.getJSONObject("bizMapping");
                JSONObject dataMapping = extraInfo.getJSONObject("dataMapping");
                JSONObject refreshMapping = extraInfo.getJSONObject("refreshMapping");
                mCellMapping = extraInfo.getJSONObject("cellMapping");
                mNavStyleMapping = extraInfo.getJSONObject("navStyleMapping");
                mPopupMapping = extraInfo.getJSONObject("popupViewMapping");

                if (bizMapping != null) {
                    mBizKey = bizMapping.getString("bizKey");
                }

                if (dataMapping != null) {
                    // Strips the prefix so the key works on the data object directly: "data.list"
                    // becomes "list"; replace removes every occurrence, not just a leading one.
                    mDataMappingKey = dataMapping.getString("list");
                    if (!TextUtils.isEmpty(mDataMappingKey)) {
                        mDataMappingKey = mDataMappingKey.replace("data.", "");
                    }
                }

                if (refreshMapping != null) {
                    isNeedRefresh = "true".equals(refreshMapping.getString("viewdidappear"));
                }
                if(mPopupMapping != null){
                    // The popup request starts while the protocol is processed, so onShowPopupView
                    // may arrive before or after the render callbacks.
                    requestPopupData(mPopupMapping);
                }
            }
        }
    }

    /**
     * 根据扩展参数请求弹板数据
     */
    private void requestPopupData(JSONObject popupMapping) {
        // An empty mapping or a missing apiVersion or mtopApi means no request is sent.
        if(popupMapping == null || popupMapping.isEmpty()){
            return;
        }

        String apiVersion = popupMapping.getString("apiVersion");
        String mappingKey = popupMapping.getString("mappingKey");
        String mtopApi = popupMapping.getString("mtopApi");
        String param = popupMapping.getString("param");
        String templateName = popupMapping.getString("templateName");
        String templateUrl = popupMapping.getString("templateUrl");
        String templateVersion = popupMapping.getString("templateVersion");
        //必要参数不能为空，否则数据下载失败
        if(TextUtils.isEmpty(apiVersion) || TextUtils.isEmpty(mtopApi)){
            return;
        }

        Map<String, String> params = CubexUtils.getRequestParams(mContext);
        // param is a JSON string; each of its keys is added as a string and overwrites a common
        // param of the same name.
        JSONObject paramObj = JSONObject.parseObject(param);
        if(paramObj != null){
            Set<String> keyset = paramObj.keySet();
            for (String key:keyset) {
                params.put(key,paramObj.getString(key));
            }
        }
        CNMtopRequest request = new CNMtopRequest.Builder()
                .setApi(mtopApi)
                .setVersion(apiVersion)
                .setDataParam(params)
                .setNeedEcode(LoginManager.isSupportMtopRefresh())
                .build();
        CNMtopNetwork network = new CNMtopNetwork();
        ICNNetWorkResultListener<CubeXResponseDo> listener = new ICNNetWorkResultListener<CubeXResponseDo>() {
            @Override
            public void onSuccess(CubeXResponseDo cxrd) {
                if(cxrd == null || cxrd.data == null){
                    return;
                }
                // The popup is shown only when the response holds a non-empty array under
                // mappingKey.
                JSONArray popupData = cxrd.data.getJSONArray(mappingKey);
                if(popupData == null || popupData.size() == 0){
                    return;
                }
                // Adds a template object with name, url and version, the same shape
                // processRenderData gives each list item.
                JSONObject templete = new JSONObject();
                templete.put("name",templateName);
                templete.put("url",templateUrl);
                templete.put("version",templateVersion);
                cxrd.data.put("template",templete);
                if (mDataListener != null) {
                    mDataListener.onShowPopupView(cxrd.data);
                }
            }

            @Override
            public void onFail(String retCode, String message, String msgCode) {
                Log.w(TAG, "task protocols data info back fail " + msgCode);
            }
        };
        network.requestData(request, CubeXResponseDo.class, listener);
    }

    /**
     * 处理渲染数据
     */
    private JSONArray processRenderData(JSONObject data) {
        // Returns null for missing data or an empty list; otherwise a new array with only the
        // items that map to a component.
        if (data == null) {
            return null;
        }
        JSONArray dataList = data.getJSONArray(mDataMappingKey);
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < dataList.size(); i++) {
            JSONObject item = dataList.getJSONObject(i);
            if (item == null) {
                continue;
            }
            // mBizKey names the item field whose value is looked up in mCellMapping; items without
            // that value or mapping are dropped.
            String bizKey = item.getString(mBizKey);
            if (TextUtils.isEmpty(bizKey)) {
                continue;
            }
            if (mCellMapping == null || !mCellMapping.containsKey(bizKey)) {
                continue;
            }
            String componentName = mCellMapping.getString(bizKey);
            // The template is filled by the loop below; if several children match, the last one
            // wins, and if none match the item keeps an empty template.
            JSONObject template = new JSONObject();
            if (TextUtils.isEmpty(componentName) || mChildrenList == null) {
                continue;
            }
            // Example: item {"type":"banner"} with mBizKey "type", cellMapping {"banner":"cellA"}
            // and a child whose componentType is "cellA" gets template name "cellA" with that
            // child's url and version.
            for (Children children : mChildrenList
            ) {
                if (componentName.equals(children.getComponentType())) {
                    template.put("name", children.getComponentType());
                    template.put("url", children.getTemplateUrl());
                    template.put("version", children.getVersion());
                }
            }
            // The item is changed in place, so the same object in the response now carries its
            // template.
            item.put("template", template);
            result.add(item);
        }
        return result;
    }

    /**
     * 一条数据回调
     */
    private void onOneDataComplete() {
        // Chooses the render source in order: the bundled asset when the test flag is set,
        // otherwise the latest response, otherwise the cache.
        JSONObject renderData = null;

        // Test-only switch, false by default; read or parse errors are ignored and mRenderData
        // keeps its previous value.
        if (mForceUsePreloadLocalData) {
            try {
                // 运行时导入本地资源
                String tempStr = DXTemplateUtil.readAssets(mContext, "mall/mall_config_data.json");
                if (!TextUtils.isEmpty(tempStr)) {
                    mRenderData = JSONObject.parseObject(tempStr);
                }
            } catch (Exception e) {
            }

            renderData = this.mRenderData;
        } else {
            if (mRenderResponse != null && mRenderResponse.getData() != null && !mRenderResponse.getData().isEmpty()) {
                renderData = mRenderResponse.getData();
            } else {
                // 数据为空，使用接口缓存的数据
                getCachedRenderData();
                renderData = mRenderData;
            }

        }
        //触发缓存，网络数据返回时只赋值mRenderData，缓存在AsycTask中执行
        if (renderData != null) {
            // A new task is created each time because an AsyncTask instance can be executed only
            // once.
            RenderDataCollectTask dataCollectTask = new RenderDataCollectTask();
            dataCollectTask.execute(renderData);
        } else {
            if (mDataListener != null) {
                mDataListener.onRenderDataEmpty();
            }
        }
    }

    private void getCachedRenderData() {
        // Parse or cache errors are printed and mRenderData stays null.
        if (null == mRenderData) {
            try {
                String cached = CacheManager.getInstance().daynamicGetString(getCachedKey(CACHED_CUBEX_RENDER_KEY));
                if (!TextUtils.isEmpty(cached)) {
                    mRenderData = JSONObject.parseObject(cached);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject getCachedProData() {
        try {
            // Returns null when nothing is cached under mSceneName + "protocols" or the stored
            // text fails to parse.
            String cached = CacheManager.getInstance().daynamicGetString(getCachedKey(CACHED_CUBEX_PROTOCOLS_KEY));
            if (!TextUtils.isEmpty(cached)) {
                return JSONObject.parseObject(cached);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缓存接口返回数据
     */
    private void saveCachedData(JSONObject data, String isProtocol) {
        // The second argument is the key suffix ("protocols" or "render"), not a flag; a null
        // object writes nothing.
        if (data == null) {
            return;
        }
        try {
            CacheManager.getInstance().daynamicPutString(getCachedKey(isProtocol), data.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getCachedKey(String tag) {
        // With scene "mall" and tag "render" the key is "mallrender"; an unset scene gives
        // "nullrender".
        return mSceneName + tag;// 缓存键由场景名和数据类型拼接，与业务绑定
    }

    /**
     * 数据获取完成接口
     */
    public interface OnDataCompleteListener {
        /**
         * title and spmb are read from the protocol data as strings and may be null.
         */
        public void onProtocolComplete(String title, JSONObject navStyleMapping, boolean needRefresh, String spmb);

        public void onRenderDataComplete();

        public void onRenderDataEmpty();

        public void onShowPopupView(JSONObject popupData);
    }

    /**
     * 将数据汇集到全局变量中
     */
    public class RenderDataCollectTask extends AsyncTask<JSONObject, Void, JSONObject> {
        /**
         * Runs in the background: saves the render data to the cache, then returns a copy made
         * through serialization so mRenderData does not share objects with the response.
         */
        @Override
        protected JSONObject doInBackground(JSONObject... datas) {
            JSONObject realData = datas[0];
            //实时缓存
            saveCachedData(realData, CACHED_CUBEX_RENDER_KEY);
            return JSONObject.parseObject(realData.toJSONString());
        }

        @Override
        protected void onPostExecute(JSONObject realData) {
            super.onPostExecute(realData);
            // onPostExecute runs on the main thread, so mRenderData is set there before the
            // listener is told to render.
            mRenderData = realData;
            if (mDataListener != null) {
                mDataListener.onRenderDataComplete();
            }
        }

        @Override
        protected void onCancelled(JSONObject jsonObject) {
            // Cancellation still reports completion but leaves mRenderData unchanged.
            super.onCancelled(jsonObject);
            if (mDataListener != null) {
                mDataListener.onRenderDataComplete();
            }
        }
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Every DinamicX event bound to this handler goes to closeHomeNotice, whatever its type.
        closeHomeNotice(dxEvent, objects, dxRuntimeContext);
    }

    private void closeHomeNotice(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        String key = null;
        String eventName = null;
        java.util.Map args = null;
        // Arguments are read by position: the second is the event name and the third is converted
        // to a map for the statistics hit.
        if (objects.length > 0 && null != objects[0]) {
            key = objects[0].toString();
        }
        if (objects.length > 1 && null != objects[1]) {
            eventName = objects[1].toString();
        }
        if (objects.length > 2 && null != objects[2]) {
            args = DXTemplateUtil.toMap(objects[2]);
        }
        // Tracking errors are swallowed so event handling goes on.
        try {
            //可使用统一给cubex公共字段打点的方式，不在实体dx组件中打点
            CNStatisticHelper.customHit("mall", eventName, args);
        } catch (Exception e) {
        }
        // Re-publishes the current render data through a new task, which saves it to the cache
        // again and fires onRenderDataComplete so the listener can redraw.
        if (mRenderData != null) {
            RenderDataCollectTask dataCollectTask = new RenderDataCollectTask();
            dataCollectTask.execute(mRenderData);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {

    }
}
