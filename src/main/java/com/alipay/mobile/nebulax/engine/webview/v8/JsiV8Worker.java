/*
 * Runs a mini-program's JavaScript worker on V8 and sets up the helpers that carry its messages.
 * The constructor reads remote config to decide whether to start a post-message dispatcher thread
 * and a concurrent dispatcher, and hands both to the JS API handler. Render pages are linked to
 * the worker through MessageChannel once their JS bridge is ready. A JS API cache is also kept:
 * initJsApiCache preloads local storage and system info, isJsApiCacheEnabled decides each API
 * against a whitelist and start-param switches, and packageJsApiCacheStartParams copies whatever
 * has loaded into the start params.
 */
package com.alipay.mobile.nebulax.engine.webview.v8;

import android.app.Activity;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.service.TinyAppInnerProxy;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.JSConsoleCallback;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.pipeline.TaskControlManager;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.performance.TinyLocalStorageCallback;
import com.alipay.mobile.nebula.provider.H5AompFileManagerProvider;
import com.alipay.mobile.nebula.provider.H5AompdeviceProvider;
import com.alipay.mobile.nebula.provider.H5ProfileProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.webview.dispatch.ConcurrentDispatcher;
import com.alipay.mobile.nebulax.engine.webview.dispatch.DispatchQueue;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class JsiV8Worker extends V8Worker {

    private static final String logTag = NXUtils.LOG_TAG + ":JsiV8Worker";

    private JsiPostMessageDispatcher postMessageDispatcher;

    public JsiV8Worker(App app, String workerScript, List<PluginModel> pluginModels, HandlerThread workerThread, CountDownLatch mWorkerClosedLatch) {
        // The superclass is built first, so getApp() and the config lookups below refer to the app
        // passed in here.
        super(app, workerScript, pluginModels, workerThread, mWorkerClosedLatch);
        // launch postMessageDispatcher
        if (RVProxy.get(RVConfigService.class).getConfigBoolean("ta_v8worker_postMessage_thread", true)) {
            RVProxy.get(EventTracker.class).addAttr(app, "postMessageInThread", "yes");
            postMessageDispatcher = new JsiPostMessageDispatcher(this, app);
            postMessageDispatcher.start();
        }

        JSONObject configJSON = RVProxy.get(RVConfigService.class).getConfigJSONObject("ta_concurrent_dispatch_message");
        // The per-app entry in the config object wins, and the "all" entry is used only when this
        // app has no entry of its own. For example, with no entry for this app and
        // {"all":{"worker":2}}, two concurrent threads are used.
        JSONObject v8WorkerTaConfig = JSONUtils.getJSONObject(configJSON, app.getAppId(), null);
        if (v8WorkerTaConfig == null) {
            v8WorkerTaConfig = JSONUtils.getJSONObject(configJSON, "all", null);
        }
        int concurrentWorker = JSONUtils.getInt(v8WorkerTaConfig, "worker", 0);
        // Concurrent Dispatcher
        if (concurrentWorker > 0) {
            RVLogger.d(logTag, "V8Worker dispatch msg in " + concurrentWorker + " Concurrent Thread");
            RVProxy.get(EventTracker.class).addAttr(app, "v8WorkerConcurrentDispatcher", "yes");
            concurrentQueue = new DispatchQueue();
            concurrentDispatcher = new ConcurrentDispatcher(app, concurrentQueue, concurrentWorker, "worker");
        }

        // This is created last because it needs the dispatcher and the queue, either of which may
        // be null.
        jsApiHandler = new JsiJsApiHandler(this, app, postMessageDispatcher, concurrentQueue);
    }

    @Override
    public void destroy() {
        // The concurrent workers are shut down before the queue they were built with is released.
        // Each field is set to null afterwards, so a second destroy call skips the parts already
        // torn down.
        if (concurrentDispatcher != null) {
            concurrentDispatcher.shutdown();
            concurrentDispatcher = null;
        }
        if (concurrentQueue != null) {
            concurrentQueue.release();
            concurrentQueue = null;
        }
        if (postMessageDispatcher != null) {
            postMessageDispatcher.quit();
            postMessageDispatcher = null;
        }
        super.destroy();
    }

    @Override
    public JsApiHandler getJsApiHandler() {
        return jsApiHandler;
    }

    private JsApiHandler jsApiHandler;
    private ConcurrentDispatcher concurrentDispatcher;
    private DispatchQueue concurrentQueue;

    @Override
    protected JSConsoleCallback getJSConsoleCallback() {
        // Console output from the worker is logged against whichever page is active at that
        // moment, and it is dropped when there is no app or no active page.
        return new JSConsoleCallback() {
            @Override
            public void onConsoleMessage(final String consoleMessage) {
                if (getApp() == null) {
                    return;
                }
                Page page = getApp().getActivePage();
                if (page == null) {
                    return;
                }
                NXUtils.generateH5APLog(page, consoleMessage, true);
            }
        };
    }

    public H5Page getTargetH5Page(int targetPageId) {
        Render targetRender = null;
        if (getApp() != null && getApp().getEngineProxy() != null) {
            // The router looks renders up by string id, so the numeric page id is turned into a
            // string. The result is null when the app or its engine proxy is missing or no render
            // matches.
            targetRender = getApp().getEngineProxy().getEngineRouter().getRenderById(String.valueOf(targetPageId));
        }
        return targetRender == null ? null : (H5Page) targetRender.getPage();
    }

    @Override
    public void prepareMessageChannel(Page page) {
        if (!isMessageChannelEnabled()) {
            return;
        }
        Render render = page.getRender();
        // Only Nebula renders expose the H5WebView that a channel needs; for any other render this
        // does nothing.
        if (!(render instanceof BaseNebulaRender)) {
            return;
        }
        final H5Page h5Page = (H5Page) render.getPage();
        final H5WebView h5WebView = ((BaseNebulaRender) render).getH5WebView();
        if (h5WebView == null || h5Page == null) {
            return;
        }
        // The channel is created on the main thread. Any failure is logged and the page is left
        // without a channel, so messages keep going by their other route.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageChannel.prepare(getLogTag(), JsiV8Worker.this, getWorkerHandler(), h5Page, h5WebView);
                } catch (Throwable t) {
                    RVLogger.e(getLogTag(), "prepareMessageChannel Failed to create message ports", t);
                }
            }
        });
    }

    @Override
    public void onPageCreate(final Page page) {
        if (isMessageChannelEnabled() && isRenderReady()) {
            // The listener runs when the page's JS bridge is ready, so the channel is prepared
            // only after the page can take part in it. The registration happens before the
            // superclass handles page creation.
            page.addJsBridgeReadyListener(new Page.JsBridgeReadyListener() {
                @Override
                public void onJsBridgeReady() {
                    prepareMessageChannel(page);
                }
            });
        }
        super.onPageCreate(page);
    }

    @Override
    public boolean tryPostMessageByMessageChannel(int pageId, String message) {
        if (isMessageChannelEnabled() && isRenderReady()) {
            // A false result means the message was not sent through a channel, and the caller has
            // to deliver it another way.
            return MessageChannel.tryPostMessage(this, pageId, message);
        } else {
            return false;
        }
    }

    /* jsApi cache */
    private JSONObject tinyStorageData;
    /**
     * The fields below are the cache state. systemInfoData and tinyStorageData are written from
     * callbacks or from an IO thread and read later during packaging. cacheParams and
     * injectedWhitelist stay null until isJsApiCacheEnabled first parses the whitelist.
     */
    private JSONObject systemInfoData;
    private String jsApiCacheWhitelist;
    private String jsApiCacheAllOpen;
    private String injectedWhitelist;
    private HashMap<String, String> cacheParams;

    @Override
    protected void initJsApiCache() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Both config values are read before any isJsApiCacheEnabled call, because that check
        // returns false whenever the whitelist is empty.
        jsApiCacheWhitelist = configService.getConfig("h5_jsApiCacheWhitelist", null);
        jsApiCacheAllOpen = configService.getConfig("h5_jsApiCacheAllOpen", null);
        // 预加载本地存储数据
        if (isJsApiCacheEnabled("jsApi_tinyLocalStorage", getApp())) {
            // The storage and system-info loads only begin here. If they have not finished when
            // packageJsApiCacheStartParams runs, that entry is skipped and logged as a failure.
            preReadTinyStorage(mAppId);
        }
        if (isJsApiCacheEnabled("jsApi_systemInfo", getApp())) {
            preLoadSystemInfo(getApp().getStartParams());
        }
    }

    @Override
    protected void handleJsApiCacheInitialParams(JSONObject startParams) {
        if (startParams == null) {
            return;
        }
        if (isJsApiCacheEnabled("jsApi_remoteLog", getApp())) {
            // When isJsApiCacheEnabled returns true it has already built cacheParams, so this
            // lookup has a map to read. The value stored is the text after the colon in the
            // whitelist entry, or "" when the entry has no colon.
            startParams.put("jsApi_remoteLog", cacheParams.get("jsApi_remoteLog"));
        }
    }

    @Override
    protected void packageJsApiCacheStartParams(JSONObject startParams) {

        // 抽取 jsApiCache 白名单参数并放进 start_params 中
        if (!TextUtils.isEmpty(injectedWhitelist)) {
            H5Log.w(getLogTag(), "inject apiWhiteList = " + injectedWhitelist);
            startParams.put("jsApiCacheWhitelist", injectedWhitelist);
        }

        // This start time is used only to log how long packaging took.
        long startTime = SystemClock.elapsedRealtime();
        // jsApi cache tracker
        StringBuilder jsApiTracker = new StringBuilder();

        if (isJsApiCacheEnabled("jsApi_userInfo", getApp())) {
            // User info is added only in the main process or for an app that the inner-app proxy
            // accepts. A missing provider or a null user info adds nothing.
            boolean isInnerApp = ProcessUtils.isMainProcess() || isInnerApp(getApp());
            H5Log.w(getLogTag(), "packageJsApiCacheStartParams isInnerApp =" + isInnerApp);
            if (isInnerApp) {
                H5ProfileProvider profileProvider = (H5ProfileProvider) H5Utils.getProvider(H5ProfileProvider.class.getName());
                if (profileProvider != null) {
                    JSONObject userInfo = profileProvider.getUserInfo();
                    if (userInfo != null) {
                        startParams.put("jsApi_userInfo", userInfo);
                        jsApiTracker.append("userInfo" + "|");
                    }
                }
            }
        } else {
            H5Log.w(getLogTag(), mAppId + " jsApi_userInfo not isJsApiCacheInWhiteList");
        }

        if (isJsApiCacheEnabled("jsApi_tinyLocalStorage", getApp())) {
            if (tinyStorageData != null) {
                startParams.put("jsApi_tinyLocalStorage", tinyStorageData);
                H5Log.w(getLogTag(), "mTinyStorageData put success");
                jsApiTracker.append("tinyStorageData" + "|");
            } else {
                H5Log.w(getLogTag(), "mTinyStorageData put fail");
            }
        } else {
            H5Log.w(getLogTag(), mAppId + " jsApi_tinyLocalStorage not isJsApiCacheInWhiteList");
        }

        if (isJsApiCacheEnabled("jsApi_systemInfo", getApp())) {
            if (systemInfoData != null) {
                startParams.put("jsApi_systemInfo", systemInfoData);
                H5Log.w(getLogTag(), "mSystemInfoData put success");
                jsApiTracker.append("systemInfo" + "|");
            } else {
                H5Log.w(getLogTag(), "mSystemInfoData put fail");
            }
        } else {
            H5Log.w(getLogTag(), mAppId + " not isSystemInfoAppIdWhiteList");
        }
        long cost = SystemClock.elapsedRealtime() - startTime;
        H5Log.w(getLogTag(), "packageJsApiCacheStartParams cost = " + cost);

        //添加tracker
        RVProxy.get(EventTracker.class).addAttr(getApp(), "jsApiCache", jsApiTracker.toString());
    }

    /**
     * Returns true only when the whitelist is non-empty and splits on "|" into at least two parts,
     * and the API and app checks pass. Example whitelist
     * "jsApi_userInfo:cb,jsApi_remoteLog|appA,appB": for appA asking for jsApi_userInfo, the first
     * part lists the API and the second lists the app, so the result is true. For appC the result
     * is false, unless the matching "enable...Cache" start param is "YES", which bypasses both
     * list checks. Any exception gives false.
     */
    private boolean isJsApiCacheEnabled(String jsApiName, App app) {
        String enterAppId = app.getAppId();
        Bundle startParams = app.getStartParams();

        if (TextUtils.isEmpty(jsApiCacheWhitelist) || TextUtils.isEmpty(jsApiName) || TextUtils.isEmpty(enterAppId)) {
            return false;
        }

        boolean isOpen = false;
        if (startParams != null) {
            // Each cached API has its own start-param switch, compared without regard to case. Any
            // other name leaves isOpen false, so it depends entirely on the whitelist.
            switch (jsApiName) {
                case "jsApi_userInfo":
                    String open = BundleUtils.getString(startParams, "enableClientUserInfoCache");
                    isOpen = "YES".equalsIgnoreCase(open);
                    break;
                case "jsApi_tinyLocalStorage":
                    String openStorage = BundleUtils.getString(startParams, "enableClientLocalStorageCache");
                    isOpen = "YES".equalsIgnoreCase(openStorage);
                    break;
                case "jsApi_systemInfo":
                    String openSystem = BundleUtils.getString(startParams, "enableClientSystemInfoCache");
                    isOpen = "YES".equalsIgnoreCase(openSystem);
                    break;
                case "jsApi_remoteLog":
                    String openRemoteLog = BundleUtils.getString(startParams, "enableClientRemoteLogCache");
                    isOpen = "YES".equalsIgnoreCase(openRemoteLog);
                    break;
                default:
                    break;
            }
        }

        try {
            // 解析白名单
            String[] whiteList = jsApiCacheWhitelist.split("\\|");
            if (whiteList == null) {
                return false;
            }
            if (whiteList.length < 2) {
                return false;
            }

            // 判断是否包含相应 JSAPI 白名单，小程序开启缓存则直接放行
            if (!(listContainsKey(jsApiName, whiteList[0]) || isOpen)) {
                return false;
            }

            // jsApiCacheAllOpen 为 yes 并且 injectedWhitelist == null 时从白名单中解析 injectedWhitelist
            if ("yes".equals(jsApiCacheAllOpen) && injectedWhitelist == null) {
                parseCacheParams(whiteList[0], false);
            }

            // 判断是否包含相应 appId 白名单，小程序开启缓存则直接放行，不校验 appId
            if (!(listContainsItem(enterAppId, whiteList[1]) || isOpen)) {
                return false;
            }

            // cacheParams == null 时从白名单中解析 cacheParams
            if (cacheParams == null) {
                parseCacheParams(whiteList[0], true);
            }
        } catch (Throwable e) {
            return false;
        }

        return true;
    }

    // =================== 替换白名单 ====================
    private void parseCacheParams(String jsApiCacheWhitelist, boolean forceNewWhitelist) {
        if (forceNewWhitelist) {
            cacheParams = new HashMap<>();
        }
        if (TextUtils.isEmpty(jsApiCacheWhitelist)) {
            return;
        }
        try {
            String[] jsApiParams = jsApiCacheWhitelist.split(",");
            if (jsApiParams != null && jsApiParams.length > 0) {
                StringBuilder params = new StringBuilder();
                for (int i = 0; i < jsApiParams.length; i++) {
                    String[] split = jsApiParams[i].split(":");
                    String apiName = split[0];
                    String callback = "";
                    if (split.length > 1) {
                        callback = split[1];
                    }
                    params.append(apiName).append(",");
                    if (forceNewWhitelist) {
                        cacheParams.put(apiName, callback);
                    }
                }
                injectedWhitelist = params.toString();
            }
        } catch (Throwable e) {
            H5Log.e(getLogTag(), e);
        }
    }

    /**
     * Gives false when the proxy is missing, says no, or throws.
     */
    private boolean isInnerApp(App app) {
        boolean result = false;
        try {
            TinyAppInnerProxy innerProxy = RVProxy.get(TinyAppInnerProxy.class);
            if (innerProxy != null && innerProxy.isInner(app)) {
                result = true;
            }
        } catch (Throwable th) {
            H5Log.e(getLogTag(), th);
        }
        return result;
    }

    /**
     * Matches only the part before the first colon of each comma-separated entry, after trimming
     * spaces. For example, "a:cb, b" contains key "b" but does not contain "cb".
     */
    private boolean listContainsKey(String addKey, String list) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(addKey)) {
            return false;
        }
        boolean result = false;
        try {
            String[] array = list.split(",");
            for (String value : array) {
                String[] split = value.split(":");
                if (split != null && split.length > 0) {
                    String key = split[0];
                    if (addKey.equals(key.trim())) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            H5Log.e(getLogTag(), e);
        }
        return result;
    }

    /**
     * Needs an exact match of a whole comma-separated entry after trimming, so "app" does not
     * match "appA".
     */
    private boolean listContainsItem(String addItem, String list) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(addItem)) {
            return false;
        }
        boolean result = false;
        try {
            String[] array = list.split(",");
            for (String value : array) {
                if (addItem.equals(value.trim())) {
                    result = true;
                    break;
                }
            }
        } catch (Throwable e) {
            H5Log.e(getLogTag(), e);
        }
        return result;
    }

    private void preReadTinyStorage(String appId) {
        H5AompFileManagerProvider provider = (H5AompFileManagerProvider) H5Utils.getProvider(H5AompFileManagerProvider.class.getName());
        if (provider == null) {
            return;
        }
        // Only a non-null result is stored. If the callback never fires, or fires with null, the
        // field stays as it was.
        provider.getTinyLocalStorage(appId, new TinyLocalStorageCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }
                tinyStorageData = result;
                H5Log.w(getLogTag(), "preReadTinyStorage success");
            }
        });
    }

    private void preLoadSystemInfo(final Bundle startParams) {
        // System info is loaded only in the main process; elsewhere systemInfoData stays null and
        // packaging logs a failure for it.
        if (!ProcessUtils.isMainProcess()) {
            H5Log.w(getLogTag(), "preLoadSystemInfo not main return");
            return;
        }
        TaskControlManager.getInstance().start();
        H5Utils.getExecutor("IO").execute(new Runnable() {
            @Override
            public void run() {
                // Once a load has stored a value, later runs skip the work.
                if (systemInfoData != null) {
                    return;
                }

                long startTime = SystemClock.elapsedRealtime();
                try {
                    H5AompdeviceProvider h5AompDeviceProvider = (H5AompdeviceProvider) H5Utils.getProvider(H5AompdeviceProvider.class.getName());
                    if (h5AompDeviceProvider != null) {
                        // The top activity is passed to the provider. Any exception, including one
                        // from this lookup chain, is logged and leaves systemInfoData unset.
                        Activity topActivity = LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext().getTopActivity().get();
                        systemInfoData = h5AompDeviceProvider.getSystemInfo(topActivity, startParams);
                    }
                } catch (Throwable e) {
                    H5Log.e(getLogTag(), e);
                }
                long cost = SystemClock.elapsedRealtime() - startTime;
                H5Log.w(getLogTag(), "injectJsApiCacheParams systemInfo cost " + cost);
            }
        });
        // end() is called as soon as the task has been submitted, not when the IO work finishes.
        TaskControlManager.getInstance().end();
    }
}
