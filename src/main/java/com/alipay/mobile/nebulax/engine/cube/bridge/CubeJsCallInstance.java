/*
 * Turns cube JS API requests into NativeCallContext objects and sends them through the
 * NativeBridge of the engine found for an app instance id. An empty page id targets the app: the
 * active page becomes the call's node, or the engine node when no page exists. In that case, APIs
 * in the blocked set wait until a page is ready. A non-empty page id targets the Render with that
 * id. Asynchronous calls forward bridge responses to the cube callback through CubeBridgeResponse.
 * Synchronous calls first pass a regex allow-list, then wait up to 2000 ms for the bridge callback
 * and return its JSON.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.cube.utils.CubeUtils;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * js call内部处理
 */
public class CubeJsCallInstance {

    private static final String TAG = NXUtils.LOG_TAG + ":CubeJsCallInstance";

    /**
     * Built on first use by getDefaultSyncApis and reused afterwards.
     */
    private JSONArray defaultSyncApis;

    private static CubeJsCallInstance instance;

    /**
     * API names read once, from config key nebulax_cube_blockApi, when the class loads. For these,
     * an app-level call made before any page is active waits for a page.
     */
    private static Set<String> blockedApis = new HashSet<>();

    private CubeJsCallInstance() {

    }

    /**
     * Lazily creates the shared instance without any locking.
     */
    public static CubeJsCallInstance getInstance() {
        if (instance == null) {
            instance = new CubeJsCallInstance();
        }
        return instance;
    }

    static {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        final JSONArray blockApiArray = rvConfigService.getConfigJSONArray("nebulax_cube_blockApi");
        if (blockApiArray != null && !blockApiArray.isEmpty()) {
            for (Object apiObject : blockApiArray) {
                // Each array element is cast to String; the set drops duplicate names.
                blockedApis.add((String)apiObject);
            }
        }
    }

    /**
     * 异步调用接口
     */
    public void callAsync(final String appId, final String pageId, final ICKJsApiHandler.JsApiContext context) {
        // A missing context or method name ends the call with only a log line, and the cube
        // callback is never invoked.
        if (context == null || TextUtils.isEmpty(context.getJsMethodName())) {
            RVLogger.d(TAG, "jsApiContext  is null");
            return;
        }

        final String methodName = context.getJsMethodName();

        final JSONObject params = context.getJsParams();
        final String callbackId = context.getCallbackId();
        final ICKJsApiHandler.JsApiCallback callback = context.getJsApiCallback();
        // The builder is shared with the deferred listener below, which fills it in only once a
        // page is ready.
        final NativeCallContext.Builder builder = new NativeCallContext.Builder();
        if (TextUtils.isEmpty(pageId)) {
            RVEngine engine = getEngine(appId);
            if (engine == null) {
                RVLogger.d(TAG, "async call jsApi engineProxy is null 。appInstanceId=" + appId);
                return;
            }
            final NativeBridge bridge = engine.getBridge();
            if (bridge == null) {
                RVLogger.d(TAG, "async call jsApi engineBridge is null 。appInstanceId=" + appId);
                return;
            }
            Node node = engine.getNode();
            // The App is found by bubbling up from the engine node. Each missing link is logged
            // and the call is dropped.
            if (node == null || node.bubbleFindNode(App.class) == null) {
                RVLogger.d(TAG, "async call jsApi engineNode is null 。appInstanceId=" + appId);
                return;
            }
            App app = node.bubbleFindNode(App.class);
            // Blocked APIs with no active page are deferred. The listener later sends the call
            // with the ready page as its node, and this method returns without sending anything
            // now.
            if (app.getActivePage() == null && blockedApis.contains(context.getJsMethodName())) {
                app.addPageReadyListener(new App.PageReadyListener() {
                    @Override
                    public void onPageReady(Page page) {
                        builder.name(methodName).params(params).node(page).id(callbackId);
                        NativeCallContext sendBackContext = builder.build();
                        bridge.sendToNative(sendBackContext, new CubeBridgeResponse(context.getJsMethodName(), appId, pageId, callback));
                    }
                });
                return;
            }
            Node page = app.getActivePage();
            // Other calls use the active page, or fall back to the engine's own node when no page
            // exists yet.
            page = page != null ? page : node;
            builder.name(methodName).params(params).node(page).id(callbackId);
            NativeCallContext sendBackContext = builder.build();
            bridge.sendToNative(sendBackContext, new CubeBridgeResponse(context.getJsMethodName(), appId, pageId, callback));
        } else {
            // With a page id, the call goes through the render's own engine bridge and carries
            // both the render and its page.
            Render render = getRender(appId, pageId);
            if (render == null) {
                RVLogger.d(TAG, "async call jsApi nxview is null ,exit。appInstanceId=" + appId +", pageInstanceId=" + pageId);
                return;
            }
            builder.name(methodName).params(params).render(render).node(render.getPage()).id(callbackId);
            NativeCallContext sendBackContext = builder.build();
            render.getEngine().getBridge().sendToNative(sendBackContext, new CubeBridgeResponse(context.getJsMethodName(), appId, pageId, callback));
        }

    }

    /**
     * 同步调用接口
     */
    public JSONObject callSync(String appId, String pageId, ICKJsApiHandler.JsApiContext context) {
        if (context == null || TextUtils.isEmpty(context.getJsMethodName())) {
            RVLogger.d(TAG, "jsApiContext  is null");
            return null;
        }

        RVLogger.d(TAG, "call js api sycn, action=" + context.getJsMethodName() + ",  params=" + context
            .getJsParams());

        // Only sync calls are permission-checked. A denied method gets the FORBIDDEN_ERROR
        // response and is never sent to the bridge.
        boolean hasPermission = hasPermission(context.getJsMethodName());
        RVLogger.d(TAG, "sync hasPermission " + hasPermission);
        if (!hasPermission) {
            return BridgeResponse.FORBIDDEN_ERROR.get();
        }

        if (TextUtils.isEmpty(pageId)) {
            return callSyncOnApp(appId, context);
        } else {
            return callSyncOnPage(appId, pageId, context);
        }
    }

    private JSONObject callSyncOnApp(String appId, ICKJsApiHandler.JsApiContext context) {
        RVEngine engine = getEngine(appId);
        if (engine == null) {
            RVLogger.d(TAG, "sync call jsApi engineProxy is null 。appInstanceId=" + appId);
            return null;
        }
        final NativeBridge bridge = engine.getBridge();
        if (bridge == null) {
            RVLogger.d(TAG, "sync call jsApi engineBridge is null 。appInstanceId=" + appId);
            return null;
        }
        Node node = engine.getNode();
        if (node == null || node.bubbleFindNode(App.class) == null) {
            RVLogger.d(TAG, "async call jsApi engineNode is null 。appInstanceId=" + appId);
            return null;
        }

        App app = node.bubbleFindNode(App.class);
        // Uses the same deferral rule as callAsync, but here the calling thread blocks with no
        // time limit until a page-ready listener opens the condition.
        if (app.getActivePage() == null && blockedApis.contains(context.getJsMethodName())) {
            final ConditionVariable pageReady = new ConditionVariable();
            // Starts closed so that block() waits for the listener's open().
            pageReady.close();
            app.addPageReadyListener(new App.PageReadyListener() {
                @Override
                public void onPageReady(Page page) {
                    pageReady.open();
                }
            });
            pageReady.block();
        }

        Node page = app.getActivePage();
        page = page != null ? page : node;

        final NativeCallContext.Builder builder = new NativeCallContext.Builder();
        String callbackId = context.getCallbackId();
        builder.name(context.getJsMethodName()).params(context.getJsParams()).node(page).id(callbackId);
        NativeCallContext sendBackContext = builder.build();

        final CountDownLatch latch = new CountDownLatch(1);
        // A one-element array lets the anonymous callback store the result that this method
        // returns.
        final JSONObject[] result = new JSONObject[]{null};
        final ConditionVariable callbackLock = new ConditionVariable();

        bridge.sendToNative(sendBackContext, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result1, boolean continueCallback) {
                try {
                    result[0] = result1;
                } catch (Exception e) {
                    RVLogger.e(TAG, " cube nx bridge sendback exception", e);
                } finally {
                    // Both signals are set even if storing the result throws, so a waiting thread
                    // is still released.
                    latch.countDown();
                    callbackLock.open();
                }

            }
        });
        
        // A count of zero means sendToNative ran the callback before returning. The result is then
        // already stored and no wait happens.
        if (latch.getCount() > 0) {
            // wait up to 2 seconds for the callback
            callbackLock.close();
            boolean success = callbackLock.block(2000);
            // On timeout the method still returns result[0], which stays null unless the callback
            // arrives. The timeout is logged with an empty page id.
            if (!success) {
                H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param1().add("cubesynctimeout",
                        context.getJsMethodName()).param3().add("appId", appId).add("pageId", ""));
            }
        }

        RVLogger.d(TAG, "cube jsapi send back , methodName=" + context.getJsMethodName() + ", appInstanceId="
                + appId + ", result=" + result[0] + "  keepCallback=");

        return result[0];
    }

    private JSONObject callSyncOnPage(String appId, String pageId, ICKJsApiHandler.JsApiContext context) {
        Render render = getRender(appId, pageId);
        if (render == null) {
            RVLogger.d(TAG, "sync call jsApi nxview is null 。appInstanceId=" + appId + ", pageInstanceId=" + pageId);
            return null;
        }
        final DataNode page = render.getPage();

        final NativeCallContext.Builder builder = new NativeCallContext.Builder();
        String callbackId = context.getCallbackId();
        builder.name(context.getJsMethodName()).params(context.getJsParams()).render(render).node(page).id(callbackId);
        NativeCallContext sendBackContext = builder.build();

        final ConditionVariable callbackLock = new ConditionVariable();
        // Closed explicitly so the block below waits for the callback's open().
        callbackLock.close();
        final JSONObject[] result = new JSONObject[]{null};

        render.getEngine().getBridge().sendToNative(sendBackContext, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result1, boolean continueCallback) {
                try {
                    result[0] = result1;
                } catch (Exception e) {
                    RVLogger.e(TAG, " cube nx bridge sendback exception", e);
                } finally {
                    callbackLock.open();
                }
            }
        });

        // Returns at once when the callback already fired inside sendToNative; otherwise waits at
        // most 2000 ms.
        boolean success = callbackLock.block(2000);
        if (!success) {
            H5LogUtil.logNebulaTech(H5LogData.seedId(TAG).param1().add("cubesynctimeout",
                    context.getJsMethodName()).param3().add("appId", appId).add("pageId", pageId));
        }

        // Null when the callback did not arrive within the wait or delivered null.
        return result[0];
    }

    private boolean hasPermission(String method) {
        // The allow-list comes from config H5_SWSYNCAPILIST as a JSON array string, defaulting to
        // "[]".
        String configData = RVProxy.get(RVConfigService.class).getConfig("H5_SWSYNCAPILIST", "[]");
        boolean result = false;
        JSONArray swSyncApiList = JSONUtils.parseArray(configData);
        // A missing, unparsable or empty config falls back to the built-in list. The built-in list
        // therefore applies unless the config holds at least one entry.
        if (swSyncApiList == null || swSyncApiList.isEmpty()) {
            swSyncApiList = getDefaultSyncApis();
        }

        if (swSyncApiList == null || swSyncApiList.isEmpty()) {
            return result;
        }

        RVLogger.d(TAG, "sync  H5_SWSYNCAPILIST" + swSyncApiList.toJSONString());

        // Each entry is treated as a regular expression matched against the method name through
        // PatternUtils.matchRegex. The first entry that matches grants permission; for example,
        // entry getSystemInfo matches method getSystemInfo. No match returns false.
        for (int i = 0; i < swSyncApiList.size(); i++) {
                if (PatternUtils.matchRegex(swSyncApiList.getString(i), method)) {
                    return true;
                }
        }

        return result;
    }

    private JSONArray getDefaultSyncApis() {
        if (defaultSyncApis == null) {
            defaultSyncApis = new JSONArray();
            defaultSyncApis.add("getSystemInfo");
            defaultSyncApis.add("setAPDataStorage");
            defaultSyncApis.add("getAPDataStorage");
            defaultSyncApis.add("removeAPDataStorage");
            defaultSyncApis.add("clearAPDataStorage");
            defaultSyncApis.add("setTinyLocalStorage");
            defaultSyncApis.add("getTinyLocalStorage");
            defaultSyncApis.add("removeTinyLocalStorage");
            defaultSyncApis.add("clearTinyLocalStorage");
            defaultSyncApis.add("getTinyLocalStorageInfo");
            defaultSyncApis.add("getStartupParams");
            defaultSyncApis.add("internalAPI");
            defaultSyncApis.add("measureText");
        }
        return defaultSyncApis;
    }


    private RVEngine getEngine(String appId) {
        // The engine is looked up by app instance id; the lookup is logged only when
        // NXUtils.isDebug() is true.
        RVEngine engine = CubeUtils.getTargetEngine(appId);
        if (NXUtils.isDebug()) {
            RVLogger.d(TAG, "getTargetEngine appInstanceId \t " + appId + " engineProxy is \t " + engine);
        }
        if (engine == null) {
            return null;
        }

        return engine;
    }

    private Render getRender(String appId, String pageId) {
        RVEngine engine = CubeUtils.getTargetEngine(appId);
        if (NXUtils.isDebug()) {
            RVLogger.d(TAG, "getTargetEngine appInstanceId \t " + appId + " pageInstanceId is t " + pageId + " engineProxy is \t " + engine);
        }
        if (engine == null) {
            return null;
        }

        // An empty page id selects the engine's top render. Callers in this class reach this point
        // only with a non-empty id, so they always resolve through the engine router.
        if (TextUtils.isEmpty(pageId)) {
            return engine.getTopRender();
        } else {
            return engine.getEngineRouter().getRenderById(pageId);
        }
    }
}
