/*
 * Wraps an H5WebView as the engine's page render and routes every url load through checks before
 * it reaches the web view. The constructor builds the web view through a provider and wires a page
 * bridge, a script loader, chrome and view clients, and back and exit handling. init() sets file
 * access, appends to the user agent and queues a direct first load. Later loads go load() →
 * loadOnMain() → internalLoadUrl(): forced urls and urls under the app's vhost skip the scheme
 * check and the ShouldLoadUrl extension point. The alreadyLoadedByDirect flag ties the two paths
 * together so a page opened directly is not loaded a second time by its first load() call.
 */
package com.alipay.mobile.nebulax.engine.webview.f;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.api.track.EventTrackStore;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceKey;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.data.H5Trace;
import com.alipay.mobile.nebula.dev.H5BugmeIdGenerator;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.log.H5MainLinkMonitor;
import com.alipay.mobile.nebula.performance.PerfTestUtil;
import com.alipay.mobile.nebula.provider.H5AllowFileAccessProvider;
import com.alipay.mobile.nebula.provider.H5UrlDownloadProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mobile.nebula.webview.APHitTestResult;
import com.alipay.mobile.nebula.webview.APWebHistoryItem;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;
import com.alipay.mobile.nebula.webview.WebViewType;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.config.TinyAppConfig;
import com.alipay.mobile.nebulacore.util.NebulaUtil;
import com.alipay.mobile.nebulacore.web.H5ScriptLoader;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.engine.api.proxy.TinyAppLoadUrlProxy;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.webview.NXWebViewEngine;
import com.alipay.mobile.nebulax.engine.webview.adapter.H5WebViewAdapterWrapper;
import com.alipay.mobile.nebulax.engine.webview.adapter.NXWebViewListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Render bound to exactly one H5Page node; most of its state is dropped in onDestroy, and the
 * methods that null-check webView become no-ops from then on.
 */
public class NXWebViewRender extends BaseNebulaRender {

    private String logTag = NXUtils.LOG_TAG + ":NXWebView";
    private H5WebView webView;
    private H5WebViewAdapterWrapper webViewAdapter;
    private NXWebChromeClient chromeClient;
    private NXWebViewClient webViewClient;
    private CreateParams createParams;
    private H5PageBridge pageBridge;
    /**
     * Set by directLoadUrl once the create url is found under the app's vhost; load() then ignores
     * a request flagged isFirstLoad, since the page is already loading.
     */
    private boolean alreadyLoadedByDirect = false;
    private H5ScriptLoader scriptLoader;
    private RenderBridge renderBridge;
    private boolean loadPending = false;

    /**
     * History items keyed by their history index; putting an index that is already present
     * replaces the earlier item.
     */
    private Map<Integer, APWebHistoryItem> historyItems = new HashMap<Integer, APWebHistoryItem>();

    /**
     * The node is cast to DataNode for the super constructor, then must also be an H5Page or an
     * IllegalArgumentException is thrown before any web view is created.
     */
    public NXWebViewRender(NXWebViewEngine engine, Activity activity, Node node, CreateParams createParams) {
        super(engine, activity, (DataNode) node, createParams);
        this.createParams = createParams;
        if (!(node instanceof H5Page)) {
            RVLogger.e(logTag, "NXWebView construct params  node is not a H5Page");
            throw new IllegalArgumentException("node must is  H5Page Node");
        }
        renderBridge = new NXRenderBridge(node);
        Bundle startupParams = createParams.startParams;
        // The id falls back from bizType to publicId to appId, and is passed to the web view
        // provider and, inside params, to H5WebView.
        String opId = getBizType(startupParams);

        Bundle params = new Bundle();
        params.putString("bizType", opId);
        //createWebView
        boolean isOrelWebView = H5Utils.isNebulaActivity(activity);
        // This local shadows the field: the provider's APWebView is only an inner view that
        // H5WebView wraps two lines below.
        APWebView webView  = WebViewProvider.getInstance().createWebView(opId, activity, startupParams, isOrelWebView, mAriverPage);

        this.pageBridge = new H5PageBridge((H5Page) node, isOrelWebView);
        this.webView = new H5WebView(activity, mH5Page, params, webView, pageBridge);
        // The adapter wraps this render, the H5WebView and the bridge, and receives its client
        // adapter further down before it is registered.
        webViewAdapter = new H5WebViewAdapterWrapper(this, this.webView, pageBridge);

        // The debug switch can only turn true in debug builds, where it is read from a dev config.
        boolean isPolyfillSwitch = false;
        if (NXUtils.isDebug()) {
            isPolyfillSwitch = H5DevConfig.getBooleanConfig("h5_force_v8worker", false);
        }
        // Writes enablePolyfillWorker=true into the shared start bundle when the debug switch is
        // on, or for a tiny app on the system web view that has not already enabled it, and only
        // if the tiny-app config allows the system web view. Example: system built-in type,
        // isTinyApp true, no enablePolyfillWorker key, config allows → the key becomes "true" for
        // every later reader of the bundle.
        if ((isPolyfillSwitch || (this.webView.getType() == WebViewType.SYSTEM_BUILD_IN &&
            startupParams.getBoolean("isTinyApp") && !"true".equalsIgnoreCase(startupParams.getString("enablePolyfillWorker")))
        ) && TinyAppConfig.getInstance().isUseSysWebView()){
            startupParams.putString("enablePolyfillWorker", "true");
            H5Log.d(logTag, "degradeToSystemWebView...switch is supported");
        }

        RVLogger.d(logTag, "NXWebView constructed ");

        // One script loader is shared by both clients; scriptbizLoadedAndBridgeLoaded reads its
        // flags.
        this.scriptLoader = new H5ScriptLoader(mH5Page, this.webView);

        // The back behavior comes from the page's own "backBehavior" param.
        CommonBackPerform backPerform = new NXBackPerform(this);
        backPerform.setBackBehavior(H5Utils.getString(mH5Page.getParams(), "backBehavior"));
        setBackPerform(backPerform);
        setExitPerform(new NXExitPerform(this, startupParams, mH5Page));

        chromeClient = new NXWebChromeClient(mH5Page, this, scriptLoader, isOrelWebView);
        // The view client also gets the url visit listener; wrapping it in NXWebViewListener lets
        // the adapter forward callbacks to this same client instance.
        webViewClient = new NXWebViewClient(mH5Page, this, scriptLoader, createParams.urlVisitListener, isOrelWebView);
        webViewAdapter.setWebViewClientAdapter(new NXWebViewListener(webViewClient));

        setWebViewAdapter(webViewAdapter);

        // The clients are set on the web view only after the adapter is registered with the base
        // render.
        this.webView.setWebChromeClient(chromeClient);
        this.webView.setWebViewClient(webViewClient);
    }

    /**
     * Removing an index that was never recorded does nothing.
     */
    public void removeHistoryItem(int index) {

        if (historyItems == null)
            return;

        APWebHistoryItem item = historyItems.get(index);
        if (item != null) {
            historyItems.remove(index);
        }
    }

    /**
     * True only when an item was recorded at this index and its url equals the target's url by
     * TextUtils.equals, so two null urls also match. Example: index 3 recorded with url "a",
     * target url "a" → true; target url "b" or nothing at index 3 → false.
     */
    public boolean isHistoryIntercepted(int index, APWebHistoryItem targetProcessItem) {
        if (historyItems == null)
            return false;

        APWebHistoryItem item = historyItems.get(index);
        if (item != null && targetProcessItem != null) {
            String currProcURL = item.getUrl();
            String targetProcURL = targetProcessItem.getUrl();
            if (TextUtils.equals(currProcURL, targetProcURL)) {
                RVLogger.d(logTag, "history intercept item url=" + currProcURL + ",  target process url=" + targetProcURL);
                return true;
            }
        }

        return false;
    }

    /**
     * Overwrites any item already stored at this index.
     */
    public void recordHistoryItem(int index, APWebHistoryItem historyItem) {
        if (historyItems != null) {
            historyItems.put(index, historyItem);
        }
    }

    /**
     * Runs only for a non-embedded tiny app page with a non-empty create url, and only loads when
     * that url starts with the app's vhost; otherwise nothing is loaded here and the page waits
     * for load().
     */
    private void directLoadUrl(final CreateParams createParams) {
        if (mAriverPage.getEmbedType() == EmbedType.NO &&
                mAriverPage.getApp().isTinyApp() &&
                !TextUtils.isEmpty( createParams.createUrl)) {

            boolean isOnlineUrl = false;
            AppModel appModel = mAriverApp.getData(AppModel.class);
            if (appModel != null && appModel.getAppInfoModel() != null &&
                    createParams.createUrl.startsWith(appModel.getAppInfoModel().getVhost())) {
                isOnlineUrl = true;
            }

            RVLogger.d(logTag, "directLoadUrl: " + createParams.createUrl);

            if (isOnlineUrl) {
                // The flag is set before anything is loaded so that a first load() arriving later
                // returns early.
                alreadyLoadedByDirect = true;
                // The redirect lookup runs off the main thread beside the direct load below; a
                // non-empty redirect is loaded on the main thread with forceLoad, which skips the
                // permission and extension checks in loadOnMain, and it may land after the direct
                // load has begun.
                if (mAriverPage.getApp().isTinyApp()) {
                    H5Utils.runNotOnMain("NORMAL", new Runnable() {
                        @Override
                        public void run() {
                            TinyAppLoadUrlProxy proxy = RVProxy.get(TinyAppLoadUrlProxy.class);
                            if (proxy != null) {
                                String redirectUrl = proxy.tinyAppLoadUrl(createParams.createUrl, mAriverPage);
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    RVLogger.d(logTag, "redirectUrl: " + redirectUrl);
                                    final LoadParams params = new LoadParams();
                                    params.forceLoad = true;
                                    params.url = redirectUrl;
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadOnMain(params);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                // These trace, white-screen and tracker marks mirror the GET branch of
                // internalLoadUrl, because this path loads without going through it.
                RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_pagePhase_pageStart);
                RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appxPhase_renderFrameworkLoaded);
                PerfTestUtil.traceBeginSection("NXWebView_loadUrl");

                EventTrackStore trackStore = mAriverPage.getData(EventTrackStore.class, true);
                trackStore.whiteScreenAttrMap.put("LoadUrl", SystemClock.elapsedRealtime());
                RVProxy.get(EventTracker.class).stub(mAriverPage, "LoadUrl");

                RVProxy.get(RVPerformanceTracker.class).track(mAriverApp, createParams.createUrl, "loadUrl");

                RVProxy.get(EventTracker.class).stub(mAriverPage, "FirstRequest");

                loadDirectUrl(createParams);
                PerfTestUtil.traceEndSection("NXWebView_loadUrl");
            }
        }
    }

    /**
     * On the system built-in web view the page is first fetched through the resource load
     * extension on a network thread, then loaded on the main thread; any other web view type gets
     * a plain loadUrl right away.
     */
    private void loadDirectUrl(final CreateParams createParams) {
        if (webView.getType() == WebViewType.SYSTEM_BUILD_IN) {
            ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, new Runnable() {
                @Override
                public void run() {
                    final Resource resource = ExtensionPoint.as(ResourceLoadPoint.class)
                            .node(mAriverApp).create().load(ResourceLoadContext.newBuilder()
                                    .originUrl(createParams.createUrl).build());
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // The web view may have been destroyed while the resource was loading,
                            // since onDestroy clears this field.
                            if (webView == null) {
                                RVLogger.e(logTag, "doDirectLoadUrl runOnMain webView is null");
                                return;
                            }
                            if (resource != null) {
                                // The create url is used as both base and history url, so relative
                                // links resolve and history shows the original url rather than a
                                // data url.
                                webView.loadDataWithBaseURL(createParams.createUrl, new String(resource.getBytes()), "text/html", "utf-8", createParams.createUrl);
                            } else {
                                // With no resource from the extension the web view fetches the url
                                // itself.
                                webView.loadUrl(createParams.createUrl);
                            }
                        }
                    });
                }
            });
        } else {
            webView.loadUrl(createParams.createUrl);
        }
    }

    @Override
    public synchronized String getUserAgent() {
        // Read from the web view settings each time, so after init it includes the suffix added by
        // appendUserAgent.
        return webView.getSettings().getUserAgentString();
    }

    /**
     * The first non-empty value wins in the order bizType, publicId, appId. Example: bizType ""
     * and publicId "p1" → "p1", and appId is never read.
     */
    private String getBizType(Bundle params) {
        String opId = H5Utils.getString(params, "bizType", "");
        if (TextUtils.isEmpty(opId)) {
            opId = H5Utils.getString(params, "publicId", "");
        }

        if (TextUtils.isEmpty(opId)) {
            opId = H5Utils.getString(params, "appId");
        }

        return opId;
    }

    @Override
    public void load(final LoadParams params) {
        // The base load runs before the direct-load check, so it happens even when this load is
        // skipped.
        super.load(params);

        if (params.isFirstLoad && alreadyLoadedByDirect) {
            RVLogger.d(logTag, "isFirstLoad but alreadyLoadUrl by direct!");
            return;
        }

        // The actual loading is always posted to the main thread.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                loadOnMain(params);
            }
        });
    }

    /**
     * Decides whether and where to load: empty urls and a destroyed web view stop here, then
     * forced or vhost urls load as given while all other urls must pass the scheme check and the
     * ShouldLoadUrl extension point.
     */
    private void loadOnMain(final LoadParams params) {
        RVLogger.d(logTag, "nxh5webview start load url,url=" + params.url);
        if (webView == null) {
            RVLogger.e(logTag, "loadOnMain h5WebView is null.");
            return;
        }

        if (TextUtils.isEmpty( params.url)) {
            RVLogger.e(logTag, "loadOnMain empty url!!!");
            return;
        }

        H5MainLinkMonitor.triggerHandleUrlLink(mH5Page);
        H5Utils.handleTinyAppKeyEvent("main", "H5PageImpl.loadUrl()");

        // Built before any branching because every branch reads its Referer, and its url value is
        // the start point for redirects.
        JSONObject loadObject = buildLoadObject(params.url);
        boolean isOnlineUrl = false;
        AppModel appModel = getPage().bubbleFindNode(App.class).getData(AppModel.class);
        if (appModel != null && appModel.getAppInfoModel() != null &&
                params.url.startsWith(appModel.getAppInfoModel().getVhost())) {
            isOnlineUrl = true;
            RVLogger.d(logTag, "nxh5webview loadUrl from onlineHost direct load!");
        }

        // A forced url or one under the app's vhost takes the else branch and loads with no scheme
        // check and no extension point.
        if (!params.forceLoad && !isOnlineUrl) {
            // Any result other than IGNORE loads an error page carrying the encoded original url,
            // records a pageUnauthorized event with the result's signature, time and url, and
            // stops.
            ApiPermissionCheckResult checkResult = RVProxy.get(AuthenticationProxy.class).interceptSchemeForTiny(
                    params.url, getPage());
            if (checkResult != ApiPermissionCheckResult.IGNORE) {
                internalLoadUrl("https://render.alipay.com/p/s/h5misc/resource_error?url=" + H5UrlHelper.encode(params.url),
                        loadObject.getString("Referer"), createParams.startParams);
                RVLogger.d(logTag, "interceptSchemeForTiny =" + params.url);
                Map<String, Object> extra = new HashMap<>();
                extra.put("code", checkResult.getSignature());
                extra.put("ts", SystemClock.elapsedRealtime());
                extra.put("url", params.url);
                RVProxy.get(EventTracker.class).interceptLoad(getPage(), "pageUnauthorized", extra);
                return;
            }

            // The extension point defaults to true and its answers are merged by the default
            // resolver; a null result is treated as pass further down.
            ShouldLoadUrlPoint.LoadResult loadResult = ExtensionPoint.as(ShouldLoadUrlPoint.class).node(getPage()).defaultValue(true)
                    .resolve(ShouldLoadUrlPoint.DEFAULT_RESOLVER)
                    .create().shouldLoad(loadObject, params.url, ShouldLoadUrlPoint.LoadType.INIT);
            RVLogger.d(logTag, "shouldLoadUrl result: " + loadResult);

            // The lookup is queued before the load result is checked, so it starts even when the
            // result turns out to be PENDING or INTERCEPT.
            if (params.isFirstLoad && mAriverPage.getApp().isTinyApp()) {
                // On the first load, runs the same redirect lookup for the create url, again
                // loading any non-empty redirect with forceLoad.
                H5Utils.runNotOnMain("NORMAL", new Runnable() {
                    @Override
                    public void run() {
                        TinyAppLoadUrlProxy proxy = RVProxy.get(TinyAppLoadUrlProxy.class);
                        if (proxy != null) {
                            String redirectUrl = proxy.tinyAppLoadUrl(createParams.createUrl, mAriverPage);
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                RVLogger.d(logTag, "redirectUrl: " + redirectUrl);
                                final LoadParams params = new LoadParams();
                                params.forceLoad = true;
                                params.url = redirectUrl;
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadOnMain(params);
                                    }
                                });
                            }
                        }
                    }
                });
            }
            // No answer from the extension point means the url loads unchanged.
            if (loadResult == null) {
                loadResult = ShouldLoadUrlPoint.LoadResult.pass();
            }
            // This equals params.url unless a redirect below replaces it.
            String url = JSONUtils.getString(loadObject, "url");
            // REDIRECT swaps in the new url, PENDING and INTERCEPT stop without loading, and every
            // other type loads the original url.
            switch (loadResult.type) {
                case REDIRECT:
                    // an empty redirectUrl keeps the original url
                    if (!TextUtils.isEmpty(loadResult.redirectUrl)) {
                        url = loadResult.redirectUrl;
                    }
                    break;
                case PENDING:
                case INTERCEPT:
                    RVLogger.w(logTag, "ShouldLoadUrlPoint intercept!!! " + loadResult);
                    return;
                default:
                    break;
            }

            // The start bundle is passed so internalLoadUrl can honour a one-time POST request.
            internalLoadUrl(url, loadObject.getString("Referer"), createParams.startParams);

        } else {
            // load direct
            internalLoadUrl(params.url, loadObject.getString("Referer"), createParams.startParams);
        }
    }

    @Override
    public View getView() {
        return webView.getView();
    }

    /**
     * Hands the status straight to the back handler set in the constructor.
     */
    public void updateBackPageStatus(int status) {
        getBackPerform().updatePageStatus(status);
    }

    /**
     * A size of -1 leaves the web view's text size alone but is still stored: size 16 sets 16 and
     * stores "16", size -1 stores "-1".
     */
    @Override
    public void setTextSize(int size) {
        if (webView == null) {
            RVLogger.d(logTag, "setTextSize webview is null");
            return;
        }
        if (size != -1) {
            webView.setTextSize(size);
        }
        if (mH5Page != null && mH5Page.getSession() != null && mH5Page.getSession().getScenario() != null && mH5Page.getSession().getScenario().getData() != null) {
            mH5Page.getSession().getScenario().getData().set("h5_font_size", "" + size);
        }
    }

    @Override
    public void setViewParams(String viewId, String viewParams) {
        // Passes the view params to the script loader, which sends them into the page.
        scriptLoader.setParamsToWebPage(viewId, viewParams);
    }

    @Override
    public void insertJS(final String jsUrl) {
        if (!Nebula.DEBUG) {
            return;
        }

        if (TextUtils.isEmpty(jsUrl)) {
            return;
        }

        H5DevConfig.H5_LOAD_JS = jsUrl;
        scriptLoader.loadDynamicJs4Jsapi(webView, jsUrl);

    }

    @Override
    public void reload() {
        // A destroyed render ignores reload.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void showErrorView(View errorView) {

    }

    /**
     * Collects what the ShouldLoadUrl extension point sees: url, requestPreAuth (false by
     * default), publicId (empty by default) and a Referer only when the start bundle has that key.
     */
    private JSONObject buildLoadObject(String url) {
        JSONObject request = new JSONObject();
        request.put("url", url);
        request.put("requestPreAuth", H5Utils.getBoolean(createParams.startParams, "requestPreAuth", false));
        if (createParams.startParams.containsKey("Referer")) {
            request.put("Referer", H5Utils.getString(createParams.startParams, "Referer"));
        }
        request.put("publicId", H5Utils.getString(createParams.startParams, "publicId", ""));
        // nothing loaded yet: this is the start-up url
        if (TextUtils.isEmpty(webView.getUrl())) {
            // Only the start-up load carries appId, the pre-SSO values and start_up_url=true;
            // later loads, when the web view already has a url, omit them.
            request.put("appId", H5Utils.getString(createParams.startParams, "appId"));
            String ps = H5Utils.getString(createParams.startParams, "preSSOLogin");
            String psb = H5Utils.getString(createParams.startParams, "preSSOLoginBindingPage");
            String psu = H5Utils.getString(createParams.startParams, "preSSOLoginUrl");
            request.put("ps", ps);
            request.put("psb", psb);
            request.put("psu", psu);
            request.put("start_up_url", true);
        }
        return request;
    }

    /**
     * Loads by POST when the bundle's openUrlMethod is "POST", otherwise by GET with an optional
     * Referer header; empty urls and a destroyed web view are ignored.
     */
    public void internalLoadUrl(String url, String referer, Bundle bundle) {

        if (TextUtils.isEmpty(url)) {
            RVLogger.d(logTag, "internal load url null");
            return;
        }

        if (webView == null) {
            RVLogger.d(logTag, "internal load h5WebView null");
            return;
        }

        RVLogger.d(logTag, "internal load url,url=" + url);
        // Trace, debug and main link marks are recorded before the load for both POST and GET.
        H5Trace.event("loadUrl", H5BugmeIdGenerator.getBugmeViewId(mH5Page), "url", url);
        Nebula.getH5BugMeManager().setWebViewDebugging(url, webView);
        H5MainLinkMonitor.triggerLoadUrlLink(mH5Page);

        String method = H5Utils.getString(bundle, "openUrlMethod");
        if (TextUtils.equals(method, "POST")) {
            // The body is sent as the bytes of the openUrlPostParams string.
            String body = H5Utils.getString(bundle, "openUrlPostParams");
            if (bundle != null) {
                // post only once; later loads fall back to GET
                bundle.putString("openUrlMethod", "GET");
                bundle.putString("openUrlPostParams", "");
            }
            RVLogger.d(logTag, "postUrl   url=" + url);
            webView.postUrl(url, body.getBytes());

        } else {
            PerfTestUtil.asyncTraceBegin("NXWebView_loadUrl2PageStarted", 2001);
            PerfTestUtil.traceBeginSection("NXWebView_loadUrl");
            //Add for estimating white screen
            EventTrackStore trackStore = mAriverPage.getData(EventTrackStore.class, true);
            trackStore.whiteScreenAttrMap.put("LoadUrl", SystemClock.elapsedRealtime());
            RVTraceUtils.asyncTraceEnd(RVTraceKey.RV_pagePhase_pageStart);
            RVTraceUtils.asyncTraceBegin(RVTraceKey.RV_appxPhase_renderFrameworkLoaded);

            // The Referer is sent as an extra header only when it is non-empty; otherwise the
            // plain loadUrl overload is used.
            if (!TextUtils.isEmpty(referer)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
            PerfTestUtil.traceEndSection("NXWebView_loadUrl");
        }
    }

    @Override
    public String getRenderId() {
        if (mH5Page == null) {
            return null;
        }
        return String.valueOf(mH5Page.getWebViewId());
    }

    @Override
    public int getPageId() {
        if (mH5Page == null) {
            return -1;
        }
        return mH5Page.getPageId();
    }

    @Override
    protected void onDestroy() {
        RVLogger.d(logTag, "destroy nx view");
        webViewAdapter = null;
        if (webViewClient != null) {
            webViewClient.release();
            webViewClient = null;
        }
        if (chromeClient != null) {
            chromeClient.release();
            chromeClient = null;
        }
        if (webView != null) {
            webView.removeJavascriptInterface("__alipayNativeBridge__");
            webView.onRelease();
            webView = null;
        }
        pageBridge = null;
        scriptLoader = null;
        mH5Page = null;
    }

    @Override
    public void onResume() {
        // The base render resumes first; a web view failure is logged instead of thrown, and the
        // call is limited to API level 11 and up.
        super.onResume();
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            try {
                webView.onResume();
            } catch (Exception exception) {
                RVLogger.e(logTag, "webview on resume exception", exception);
            }
        }

    }

    @Override
    public void onPause() {
        // Mirrors onResume: the base render pauses first and web view errors are only logged.
        super.onPause();

        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            try {
                webView.onPause();
            } catch (Exception e) {
                RVLogger.e(logTag, "webview on pause exception", e);
            }

        }
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        webView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {

            @Override
            public void onScroll(int scrollX, int scrollY) {
                scrollChangedCallback.onScroll(scrollX, scrollY);

            }
        });
    }

    @Override
    public void init() {
        RVLogger.d(logTag, "start init nxh5webview ");
        final boolean shouldUseDefaultAFAccess = shouldAllowFileAccess(createParams.startParams);
        webView.init(shouldUseDefaultAFAccess);
        RVTraceUtils.traceBeginSection("NXWebView_addUserAgent");
        appendUserAgent();
        RVTraceUtils.traceEndSection("NXWebView_addUserAgent");

        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                directLoadUrl(createParams);
            }
        });
        setupDownloadListener();

        setupTouchListener(getActivity(), webView);
        setupLongClickListener(webView);
    }

    /**
     * Appends to whatever agent the settings hold. Example: "UA" becomes "UA NebulaX/1.0.0 "
     * followed by the engine suffix; init calls this once, and each further call would append
     * again.
     */
    private void appendUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        userAgent += " NebulaX/1.0.0 " + EngineUtils.getUserAgentSuffix();
        webView.getSettings().setUserAgentString(userAgent);
    }

    @Override
    public void triggerSaveSnapshot(){
        super.triggerSaveSnapshot();
        if(BundleUtils.getBoolean(getStartParams(), "isTinyApp", false) &&
                TextUtils.isEmpty(BundleUtils.getString(getStartParams(), "MINI-PROGRAM-WEB-VIEW-TAG"))) {
            RVLogger.d(logTag, "handleSnapshotEvent webView.loadUrl(), call saveSnapshot jsapi, appId: " + getAppId());
            if(webView != null) {
                StringBuilder jsonStr = new StringBuilder("javascript: ");
                jsonStr.append("AlipayJSBridge.call('saveSnapshot', {snapshot: document.documentElement.outerHTML.replace(");
                jsonStr.append("/<script src=\\\"https:\\/\\/appx\\/af-appx.min.js#nebula-addcors\\\" crossorigin=\\\"\\\"><\\/script>\\n/g");
                jsonStr.append(", '')});");

                webView.loadUrl(jsonStr.toString());
            } else {
                RVLogger.e(logTag, "triggerSaveSnapshot webview is null!");
            }
        }
    }

    /**
     * Downloads go to a registered download provider when there is one, otherwise the url is
     * opened in an external browser.
     */
    private void setupDownloadListener() {
        webView.setDownloadListener(new APDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                H5UrlDownloadProvider provider = (H5UrlDownloadProvider) H5Utils.getProvider(H5UrlDownloadProvider.class.getName());
                if (provider != null) {
                    provider.handleDownload(url, userAgent, contentDisposition, mimeType, contentLength, mH5Page);
                } else {
                    Nebula.openInBrowser(mH5Page, url, null);
                }
            }
        });
    }

    /**
     * Records the wall-clock time of each touch-down on the page and in the global
     * H5Flag.lastTouchTime; both listeners return false so the web view still gets every touch.
     */
    private void setupTouchListener(Activity activity, H5WebView webView) {
        final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                long lastTouch = System.currentTimeMillis();
                if (getPage() instanceof H5Page) {
                    ((H5Page) getPage()).setLastTouch(lastTouch);
                }
                H5Flag.lastTouchTime = lastTouch;
                H5Log.d(logTag, "onDown " + H5Flag.lastTouchTime);
                return false;
            }
        });
        webView.getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public int getScrollY() {
        if (webView == null) {
            RVLogger.d(logTag, "getScrollY web view  is null");
            return 0;
        }
        return webView.getScrollY();
    }

    @Override
    public H5WebView getH5WebView() {
        return webView;
    }

    /**
     * Allows file access only for a file: start url whose path has no "..", backslash or "%".
     * Paths under /android_asset or /android_res are allowed outright, a registered provider
     * decides the rest, and otherwise the path must sit under the app's files dir. Example: files
     * dir "/d/files" and path "/d/files/a/b.html" → "/a/b.html" is checked by NebulaUtil; any
     * error gives false.
     */
    private boolean shouldAllowFileAccess(Bundle startupParams) {
        String url = H5Utils.getString(startupParams, "url");
        Uri uri = H5UrlHelper.parseUrl(url);
        if (uri == null) {
            return false;
        }

        if (!"file".equals(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        H5Log.d(logTag, "uri path : " + path);
        if (TextUtils.isEmpty(path) || path.contains("..") || path.contains("\\") || path.contains("%")) {
            return false;
        }

        if (path.startsWith("/android_asset") || path.startsWith("/android_res")) {
            return true;
        }

        H5AllowFileAccessProvider allowFileAccessProvider =
                (H5AllowFileAccessProvider) H5Utils.getProvider(H5AllowFileAccessProvider.class.getName());
        if (allowFileAccessProvider != null) {
            return allowFileAccessProvider.allowFileAccess(url);
        }

        try {
            String fileDir = H5Utils.getContext().getFilesDir().getAbsolutePath();
            H5Log.d(logTag, "fileDir : " + fileDir);
            if (!path.startsWith(fileDir)) {
                return false;
            }
            String checkPath = path.substring(fileDir.length());
            H5Log.d(logTag, "checkPath : " + checkPath);
            return NebulaUtil.enableAllowFileAccess(checkPath);
        } catch (Throwable e) {
            H5Log.e(logTag, e);
            return false;
        }
    }

    private void setupLongClickListener(final H5WebView webView) {
        // Handles long presses on images only: an http(s) or base64 image url is sent to native as
        // h5PageLongClick with its imgUrl and the press is consumed, other image urls return
        // false, and an exception is logged and still consumes the press.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RVLogger.d(logTag, "onLongClick");
                APHitTestResult hitTestResult = webView.getHitTestResult();
                // hit test types 5 and 8 are image hits
                boolean isImageType = (hitTestResult != null && (hitTestResult.getType() == 5 || hitTestResult.getType() == 8));

                // hitTestResult is non-null whenever isImageType is true, so the getExtra call
                // here is reached only after that check.
                if (!isImageType || TextUtils.isEmpty(hitTestResult.getExtra())) {
                    return false;
                }

                try {
                    String imgUrl = hitTestResult.getExtra();
                    H5Log.d(logTag, "H5LongClick imgUrl:" + imgUrl);
                    if (imgUrl.startsWith("http") || ImageUtil.isBase64Url(imgUrl)) {
                        JSONObject param = new JSONObject();
                        param.put("imgUrl", imgUrl);
                        NativeCallContext context = new NativeCallContext.Builder()
                                .node(getPage())
                                .name("h5PageLongClick")
                                .params(param)
                                .render(NXWebViewRender.this)
                                .generateLegacyNativeId()
                                .build();
                        getEngine().getBridge().sendToNative(context, null, false);
                        return true;
                    }
                    return false;
                } catch (Exception exception) {
                    H5Log.e(logTag, "getExtras Exception", exception);
                }
                return true;
            }
        });
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // Data loads are dropped once the web view is destroyed.
        if (webView == null) {
            RVLogger.d(logTag, "loadDataWithBaseURL web view  is null");
            return;
        }

        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        // Both the biz script and the bridge must have loaded; after destroy the loader is null,
        // so this is false.
        return scriptLoader != null && scriptLoader.bizLoaded && scriptLoader.bridgeLoaded;

    }

    /**
     * Null after onDestroy.
     */
    public NXWebChromeClient getChromeClient() {
        return chromeClient;
    }

    public int getCurrentBackBehavior() {
        return getBackPerform().getBackBehavior();
    }

    public void setLoadPending(boolean loadPending) {
        this.loadPending = loadPending;
    }

    @Override
    public Bitmap getCapture(int captureRange) {
        if (webView == null) {
            return null;
        }
        // 1: capture the whole document
        if (captureRange == 1) {
            RVLogger.d(logTag, "getCapture CAPTURE_RANGE_DOCUMENT");
            try {
                // The picture is drawn into an ARGB_8888 bitmap of the picture's own size; a zero
                // width or height makes createBitmap throw, which lands in the catch and falls
                // through to the viewport capture.
                Picture picture = webView.capturePicture();
                if (picture == null) {
                    return null;
                }
                int width = picture.getWidth();
                int height = picture.getHeight();
                Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                picture.draw(canvas);
                return screenshot;
            } catch (Throwable e) {
                RVLogger.e(logTag, "getCapture CAPTURE_RANGE_DOCUMENT exception!", e);
                //fallback to CAPTURE_RANGE_VIEWPORT when exception catched
            }
        }

        RVLogger.d(logTag, "getCapture CAPTURE_RANGE_VIEWPORT");
        try {
            // The drawing cache is copied as an immutable bitmap before it is turned off, because
            // disabling it drops the cache; a missing cache throws, is logged, and the method
            // returns null.
            View view = webView.getView();
            view.setDrawingCacheEnabled(true);
            Bitmap viewportBitmap = view.getDrawingCache().copy(view.getDrawingCache().getConfig(), false);
            view.setDrawingCacheEnabled(false);
            return viewportBitmap;
        } catch (Throwable e) {
            RVLogger.e(logTag, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
        }

        return null;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return renderBridge;
    }
}
