/*
 * Static helpers for the engine layer: debug detection from the application's debuggable flag,
 * engine type lookup for a node, API log entries, a foreground check, and a bridge path that
 * replays a native call through a page's H5Bridge. The bridge path turns a NativeCallContext into
 * a call-type H5Event. It then routes the H5 bridge's replies back to the context's render and to
 * the SendToNativeCallback through a BridgeResponseHelper. If the page's render is not ready, the
 * call waits on a render-ready listener and later re-runs the same checks from the start.
 */
package com.alipay.mobile.nebulax.engine.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.log.ApiLog;
import com.alibaba.ariver.kernel.common.log.AppLogUtils;
import com.alibaba.ariver.kernel.common.log.AppLogger;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.engine.common.CommonNXBridge;

public class NXUtils {

    /**
     * Tag for this class's warnings, also reused as the prefix of UAUtil's tag.
     */
    public static String LOG_TAG = "NebulaX.AriverEngine";

    /**
     * Returns isDebug when it is set; otherwise asks isDebuggable, passing the application context
     * from RVEnvironmentService.
     */
    public static boolean isDebug() {
        return isDebug != null ? isDebug : isDebuggable(getContext());
    }

    /**
     * Nullable override for debug detection; when non-null it wins over the manifest flag in both
     * isDebug and isDebuggable.
     */
    private static Boolean isDebug;
    public static boolean isDebuggable(Context context) {
        if (isDebug != null) {
            return isDebug;
        } else {
            boolean debug = false;
            try {
                // Non-zero when the FLAG_DEBUGGABLE bit is set in the application flags; a null
                // context or any other Throwable is logged and leaves debug false.
                debug = 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
            } catch (Throwable t) {
                RVLogger.e("H5Utils", "exception detail", t);
            }
            return debug;
        }
    }

    public static Context getContext(){
        // Resolves the application context through the RVEnvironmentService registered with
        // RVProxy.
        RVEnvironmentService rvEnvironmentService = RVProxy.get(RVEnvironmentService.class);
        return rvEnvironmentService.getApplicationContext();
    }

    // Dispatches the call through the page's legacy H5Bridge, waiting for the render to be ready first
    public static boolean legacySendToNative(final NativeCallContext bridgeContext, final SendToNativeCallback sendToNativeCallback) {
        // Only H5Page nodes carry an H5Bridge; any other node is logged and the call is dropped,
        // while the method still reports true as handled.
        if (!(bridgeContext.getNode() instanceof H5Page)) {
            RVLogger.w(LOG_TAG, "legacySendToNative "+bridgeContext.getName() +" but node not H5Page!");
            return true;
        }

        // Casting to Page relies on the H5Page node also being a Page; otherwise a
        // ClassCastException is thrown here.
        final Page page = (Page) bridgeContext.getNode();
        if (!page.isRenderReady()){
            RVLogger.w(LOG_TAG, "legacySendToNative "+bridgeContext.getName() +" wait render ready!");
            // The listener re-enters this method with the same arguments, so the node and bridge
            // checks run again once the render is ready; the current call returns at once.
            page.addRenderReadyListener(new Page.RenderReadyListener() {
                @Override
                public void onRenderReady() {
                    RVLogger.w(LOG_TAG, "legacySendToNative "+bridgeContext.getName() +" on render ready now send!");
                    legacySendToNative(bridgeContext, sendToNativeCallback);
                }
            });
            return true;
        }

        H5Bridge h5Bridge = ((H5Page)bridgeContext.getNode()).getBridge();
        if (h5Bridge == null) {
            RVLogger.w(LOG_TAG, "legacySendToNative "+bridgeContext.getName() + " but node H5Bridge == null!");
            return true;
        }

        String name = bridgeContext.getName();
        RVLogger.d(CommonNXBridge.TAG, "legacySendToNative " + bridgeContext.getName() + " id: " + bridgeContext.getId());
        // Worker dispatch is chosen only when the source is exactly "fromWorker" and the current
        // thread is not the main thread; a worker call that arrives on the main thread dispatches
        // with false.
        boolean dispatcherOnWorker = "fromWorker".equals(bridgeContext.getSource()) && !ExecutorUtils.isMainThread();

        // Builds a one-shot call event carrying the context's name, params, id and source,
        // targeted at the page node.
        H5Event.Builder builder = new H5Event.Builder();
        builder.action(name)
                .param(bridgeContext.getParams())
                .target((H5CoreNode) bridgeContext.getNode())
                .type("call")
                .id(bridgeContext.getId())
                .eventSource(bridgeContext.getSource())
                .dispatcherOnWorkerThread(dispatcherOnWorker)
                .keepCallback(false);
        H5Event event = builder.build();

        // One helper per dispatch, so every sendBack from this call reports to the same
        // SendToNativeCallback.
        final BridgeResponseHelper bridgeResponseHelper = new BridgeResponseHelper(sendToNativeCallback);

        h5Bridge.sendToNative(event, new H5BaseBridgeContext() {

            @Override
            public void sendToWeb(String event, JSONObject params, final H5CallBack h5CallBack) {
                // Events headed for the web go to the context's render, with the H5CallBack
                // wrapped as a SendToRenderCallback; with no render the event is dropped.
                if (bridgeContext.getRender() != null) {
                    SendToRenderCallback callback = h5CallBack == null ? null : new SendToRenderCallback() {
                        @Override
                        public void onCallBack(JSONObject jsonObject) {
                            h5CallBack.onCallBack(jsonObject);
                        }
                    };
                    EngineUtils.sendToRender(bridgeContext.getRender(), event, params, callback);
                }
            }

            @Override
            public boolean sendBack(JSONObject response, boolean keepCallback) {
                // keepCallback false sends the result through the helper's plain path; true uses
                // its callback-kept variant.
                if (!keepCallback) {
                    bridgeResponseHelper.sendBridgeResult(response);
                } else {
                    bridgeResponseHelper.sendBridgeResultWithCallbackKept(response);
                }
                return true;
            }
        });

        // Every path of this method returns true, including the dropped and deferred ones.
        return true;
    }

    /**
     * The page's own type takes priority. For a non-Page node, or a Page whose type is empty, the
     * type of the nearest App found by bubbling up from the node is used. EngineFactory then maps
     * that type to an engine type.
     */
    public static String getEngineType(Node node) {
        Page page = null;
        String type;
        if (node instanceof Page) {
            page = ((Page) node);
        }

        type = page != null ? page.getPageType() : null;
        if (TextUtils.isEmpty(type)) {
            type = node.bubbleFindNode(App.class).getAppType();
        }

        return RVProxy.get(EngineFactory.class).getEngineType(type);
    }

    public static void generateLocalLog(Page page, NativeCallContext callContext) {
        String pid = AppLogUtils.getParentId(page);
        // Records the start of a native call with its original data, grouped by the call id under
        // the page's parent log id.
        ApiLog apiLog = new ApiLog.Builder()
                .setApiName(callContext.getName())
                .setData(callContext.getOriginalData())
                .setParentId(pid)
                .setGroupId(callContext.getId())
                .setState("start")
                .build();
        AppLogger.log(apiLog);
    }

    public static void generateH5APLog(Page page, String log, boolean isWorker) {
        if (page == null) {
            return;
        }
        // Only messages prefixed with "[H5APLog]" are logged; log must be non-null or this line
        // throws.
        if (!log.startsWith("[H5APLog]")) {
            return;
        }

        String pid = AppLogUtils.getParentId(page);
        // Group ids join the page's node id and the current millisecond time, with a "worker_"
        // prefix for worker logs; node id 7 at time 1000 gives "worker_7_1000" or "7_1000".
        String groupId = isWorker?"worker_" + page.getNodeId() + "_" + System.currentTimeMillis():page.getNodeId() + "_" + System.currentTimeMillis();
        ApiLog apiLog = new ApiLog.Builder()
                .setApiName("H5APLog")
                .setData(log)
                .setParentId(pid)
                .setGroupId(groupId)
                .setState("start")
                .build();
        AppLogger.log(apiLog);
    }


    public static boolean isForeground() {
        Context context = H5Utils.getContext();
        // Reports background when H5Utils has no context.
        return context != null && ProcessFgBgWatcher.getInstance().isProcessForeground(context);
    }
}
