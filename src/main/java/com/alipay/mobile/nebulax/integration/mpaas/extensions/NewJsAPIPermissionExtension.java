/*
 * Checks each http(s) URL a page is about to load against a remote permission service, then
 * passes, redirects, intercepts or defers the load. shouldLoad first runs a chain of early exits:
 * inside builds, a lost page or app, tiny apps not used for embedding, non-http URLs, the app's
 * own vhost, the config switch being off, and scan-opened first documents. After that it tries the
 * permission provider's unexpired entry and only then sends an RPC. The RPC is wrapped in
 * LoadResultFuture, whose listener writes the result and releases a latch. Depending on the case,
 * the caller ignores the RPC (whitelist or async), returns the future as pending, blocks on it
 * with a timeout, or intercepts the load. In the intercept case, loadUrlOnce reloads the page from
 * the RPC callback or a timer, whichever fires first. setNode supplies the page, setInterruptor
 * the interruptor, and onInitialized the config provider that shouldLoad reads.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.scheduler.Interruptable;
import com.alibaba.ariver.kernel.api.scheduler.Interruptor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.antevent.AntEvent;
import com.alipay.mobile.common.logging.api.utils.ClientEnvUtils;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5NewJSApiPermissionProvider;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5DomainUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.InsideUtils;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class NewJsAPIPermissionExtension implements NodeAware<Page>, Interruptable, ShouldLoadUrlPoint {

    /**
     * Held weakly so the extension does not keep the page alive; once it has been collected,
     * shouldLoad simply passes.
     */
    private WeakReference<Page> pageRef;

    /**
     * Interrupted before a cached redirect and before every blocking, pending or intercepting
     * decision.
     */
    private Interruptor interruptor;

    /**
     * Both providers are looked up lazily the first time shouldLoad reaches the RPC stage, then
     * reused.
     */
    private H5SimpleRpcProvider rpcProvider;
    private H5NewJSApiPermissionProvider permissionProvider;
    private H5ConfigProvider configProvider;

    /**
     * One permission RPC exposed as a Future. result starts as pass, the listener overwrites it
     * and counts the latch down, and get waits on the latch with a timeout.
     */
    private class LoadResultFuture implements Future<LoadResult> {

        private Page page;

        private String url;

        private CountDownLatch latch;

        private LoadResult result;

        /**
         * Milliseconds, used both as get()'s wait and as the delay of the fallback reload timer.
         * It is 0 when the config omits it, so get() returns the current result almost at once.
         */
        private final int syncTimeout;

        private final String requestData;

        /**
         * When true, neither callback changes result, and on success the reload target is the
         * returned route.
         */
        private final boolean isWhiteList;

        LoadResultFuture(Page page, String url, int syncTimeout, String requestData, boolean isWhiteList) {
            this.page = page;
            this.url = url;
            this.syncTimeout = syncTimeout;
            this.requestData = requestData;
            this.isWhiteList = isWhiteList;
            this.latch = new CountDownLatch(1);
            // 默认放过
            this.result = LoadResult.pass();
        }

        /**
         * Cancellation is not supported: the RPC keeps running, and only the listener releases the
         * latch.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        /**
         * Done once either listener callback has counted the latch down.
         */
        @Override
        public boolean isDone() {
            return latch.getCount() == 0;
        }

        @Override
        public LoadResult get() {
            try {
                return get(syncTimeout, TimeUnit.MILLISECONDS);
            } catch (Throwable cause) {
                RVLogger.e(
                        "NebulaX.AriverInt:NewJsAPIPermissionExtension",
                        "LoadResultFuture exception!",
                        cause);
                return LoadResult.pass();
            }
        }

        @Override
        public LoadResult get(long timeout, TimeUnit unit) throws InterruptedException {
            // Each call sends a fresh RPC and then waits at most timeout. On timeout it returns
            // whatever result holds, pass by default, while the RPC may still finish later.
            sendRpc(false);
            latch.await(timeout, unit);
            return result;
        }

        final void sendRpc(final boolean sync) {
            // Shared by the success, failure and timer paths of this one RPC, so only the first of
            // them reloads the page.
            final AtomicBoolean loadUrlOnceRef = new AtomicBoolean(false);
            rpcProvider.sendSimpleRpc(
                    "alipay.mappconfig.appContainerCheck",
                    requestData,
                    "",
                    true,
                    new JSONObject(),
                    null,
                    false,
                    null,
                    new H5SimpleRpcListener() {
                        @Override
                        public void onSuccess(String response) {
                            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "onSuccess response " + response);
                            // process response
                            String url;
                            // The provider turns the raw response into a route:
                            // "showThirdDisclaimer", a redirect URL, or empty, which means pass.
                            String route = permissionProvider.handleDynamicRouteByUrl(response);
                            if (!isWhiteList) {
                                if ("showThirdDisclaimer".equals(route)) {
                                    RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "onSuccess showThirdDisclaimer " + route);
                                    // Flags the page's start params for the disclaimer and keeps
                                    // the original URL as the load target.
                                    page.getStartParams().putBoolean("showThirdDisclaimer", true);
                                    url = LoadResultFuture.this.url;
                                    result = LoadResult.pass();
                                } else if (!TextUtils.isEmpty(route)) {
                                    RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "onSuccess redirect to " + route);
                                    url = route;
                                    result = LoadResult.redirect(route);
                                    // Redirects are also reported as a limit-page event carrying
                                    // the blocked URL, the route and the app id.
                                    H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APP_LIMITPAGE")
                                            .param4()
                                            .add("limitUrl", LoadResultFuture.this.url)
                                            .add("limitType", "cutdown")
                                            .add("redirectUrl", route)
                                            .add("appId", page.getApp().getAppId()));
                                } else {
                                    RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "onSuccess pass!");
                                    url = LoadResultFuture.this.url;
                                    result = LoadResult.pass();
                                }
                            } else {
                                url = route;
                            }
                            // result is written before countDown, so a get() that wakes up sees
                            // the new value.
                            latch.countDown();
                            // Only the intercept path (sync true) reloads the page itself; the
                            // other paths rely on the LoadResult they returned.
                            if (sync) {
                                loadUrlOnce(page, url, loadUrlOnceRef, "rpcresult");
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String resultMsg) {
                            H5Log.d(
                                    "NebulaX.AriverInt:NewJsAPIPermissionExtension",
                                    "onFailed errorCode " + errorCode + ", errorMessage " + resultMsg);
                            H5LogUtil.logNebulaTech(H5LogData.seedId("H5_JsapiPermission_Rpc_Exception")
                                    .param3()
                                    .add("errorcode", String.valueOf(errorCode))
                                    .add("errormeessage", resultMsg)
                                    .add("type", "rpcerror"));
                            // A failed RPC never blocks: non-whitelisted loads get an explicit
                            // pass.
                            if (!isWhiteList) {
                                RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "rpc not timeout loadUrl");
                                result = LoadResult.pass();
                            }
                            // On failure the sync path reloads the original URL.
                            if (sync) {
                                loadUrlOnce(page, url, loadUrlOnceRef, "rpcresult");
                            }
                            latch.countDown();
                        }
                    });
            // Fallback timer that loads the original URL after syncTimeout ms unless a callback
            // got there first. For example, with 3000 ms and a reply at 500 ms, the reply's URL
            // loads and the timer's later call is discarded.
            if (sync) {
                ExecutorUtils.runOnMain(
                    new Runnable() {
                        @Override
                        public void run() {
                            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "rpc synctimeout loadUrl " + url);
                            loadUrlOnce(page, url, loadUrlOnceRef, "timer");
                        }
                    },
                    syncTimeout
                );
            }
        }
    }

    @Override
    public LoadResult shouldLoad(JSONObject config, String url, LoadType loadType) {
        // Each early exit below returns pass, leaving the load unchecked.
        if (InsideUtils.isInside()) {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "inside not need rpc check permission");
            return LoadResult.pass();
        }

        final Page page = pageRef != null ? pageRef.get() : null;
        if (page == null) {
            RVLogger.w("NebulaX.AriverInt:NewJsAPIPermissionExtension", "FATAL ERROR page == null");
            return LoadResult.pass();
        }

        App app = page.getApp();
        if (app == null) {
            RVLogger.w("NebulaX.AriverInt:NewJsAPIPermissionExtension", "FATAL ERROR app == null");
            return LoadResult.pass();
        }

        if (app.isTinyApp() && !page.isUseForEmbed()) {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "isTinyApp skip intercept");
            return LoadResult.pass();
        }

        Uri uri = UrlUtils.parseUrl(url);
        // startsWith("http") accepts both http and https; a URL without a host is also skipped.
        if (uri == null || uri.getScheme() == null || !uri.getScheme().startsWith("http") || uri.getHost() == null) {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "not intercept for illegal uri: " + uri);
            return LoadResult.pass();
        }

        // appId stays empty and serves only as the fallback id in the cost log.
        String appId = "";
        String vhost = "";
        AppModel appModel = app.getData(AppModel.class);
        if (null != appModel) {
            if (!TextUtils.isEmpty(appModel.getAppInfoModel().getVhost())) {
                vhost = UrlUtils.getHost(appModel.getAppInfoModel().getVhost());
            }
        }
        String host = uri.getHost();
        // URLs whose host matches the app's vhost, ignoring case, skip the check.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(vhost) && host.equalsIgnoreCase(vhost)) {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "hasPackage skip intercept page host: " + host +  "vhost: "+ vhost);
            return LoadResult.pass();
        }

        // All three settings come from one JSON config. A missing or empty config leaves canRpc
        // false, so checking is off unless configured.
        JSONObject permissionConfig = H5Utils.parseObject(configProvider.getConfigWithProcessCache("h5_newJsapiPermissionConfig"));
        boolean canrpc = false;
        boolean canOmitScanApp = false;
        int syncTimeout = 0;
        if (null != permissionConfig && !permissionConfig.isEmpty()) {
            canrpc = permissionConfig.getBooleanValue("canRpc");
            canOmitScanApp = H5Utils.getBoolean(permissionConfig, "canOmitScanApp", false);
            syncTimeout = permissionConfig.getIntValue("syncrpctimeout");
        }

        if (!canrpc) {
            H5Log.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "switch off skip intercept");
            return LoadResult.pass();
        }

        // A first main document opened from a scan may skip the check when canOmitScanApp is set.
        if (!TextUtils.isEmpty(page.getPageURI()) && canOmitScanApp && H5Utils.isFirstMainDocFromScan(page.getPageURI())) {
            H5Log.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "canOmitScanApp skip intercept");
            return LoadResult.pass();
        }

        final boolean isWhiteList = isWhiteListDomain(url);

        if (null == rpcProvider) {
            rpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
        }
        if (null == permissionProvider) {
            permissionProvider =
                    (H5NewJSApiPermissionProvider) H5Utils.getProvider(H5NewJSApiPermissionProvider.class.getName());
        }

        if (null == rpcProvider || null == permissionProvider) {
            RVLogger.w(
                    "NebulaX.AriverInt:NewJsAPIPermissionExtension",
                    "FATAL ERROR null == h5SimpleRpcProvider || null == h5NewJSApiPermissionProvider");
            return LoadResult.pass();
        }

        // While the provider's entry for this URL is unexpired, the decision is made without an
        // RPC: a stored route redirects, and no route passes.
        if (!permissionProvider.ifExpiredByUrl(url)) {
            String route = permissionProvider.getDynamicRouteByUrl(url);
            if (!TextUtils.isEmpty(route)) {
                interruptor.interrupt();
                return LoadResult.redirect(route);
            } else {
                RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "not expired");
                return LoadResult.pass();
            }
        }

        String requestData = permissionProvider.generateRequestData(url, page.getStartParams());
        RVLogger.debug("NebulaX.AriverInt:NewJsAPIPermissionExtension", "requestData " + requestData);

        RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "shouldLoad isWhiteListDomains: " + isWhiteList +", finalSyncTimeout: "+syncTimeout);

        LoadResultFuture future = new LoadResultFuture(page, url, syncTimeout, requestData, isWhiteList);
        // In-app builds run the check asynchronously unless "arome_newJsapiAsync" is set to false.
        boolean useAsync = ClientEnvUtils.isAppInside() && RVProxy.get(RVConfigService.class).getConfigBoolean("arome_newJsapiAsync", true);
        // Whitelisted or async: the RPC is sent, but the load passes now and the RPC outcome does
        // not affect it.
        if (isWhiteList || useAsync) {
            future.sendRpc(false);
            return LoadResult.pass();
        } else {
            interruptor.interrupt();
            // Override-URL loads may be deferred with a pending future. All other load types block
            // on get() and log the time taken.
            switch (loadType) {
                case SHOULD_OVERRIDE_URL_LOADING:
                    boolean canUsePending = true;
                    // 如果命中黑名单，则禁用pending，直接拦截
                    JSONArray pendingBlackFilterJSONArray = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_newJsapiPendingCheckBlackList");
                    if (pendingBlackFilterJSONArray != null) {
                        int size = pendingBlackFilterJSONArray.size();
                        for (int i = 0; i < size; i++) {
                            String filterString = pendingBlackFilterJSONArray.getString(i);

                            // "all" disables pending for every host. Each entry is also compiled
                            // as a pattern that must match the whole host, and any match disables
                            // pending.
                            if("all".equalsIgnoreCase(filterString)) {
                                RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "disablePending by " + filterString);
                                canUsePending = false;
                            }
                            Pattern patternFilter = PatternUtils.compile(filterString);
                            if (patternFilter != null && patternFilter.matcher(host).matches()) {
                                RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "disablePending by " + filterString);
                                canUsePending = false;
                            }
                        }
                    }
                    RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "canUsePending " + canUsePending);
                    if (canUsePending) {
                        future.sendRpc(false);
                        return LoadResult.pending(future);
                    } else {
                        // Without pending, the load is intercepted and sendRpc(true) reloads the
                        // page later from the RPC callback or the timer.
                        future.sendRpc(true);
                        return LoadResult.intercept();
                    }
                default:
                    long start = SystemClock.elapsedRealtime();
                    LoadResult result = future.get();
                    // app is non-null at this point, so its own id is logged rather than the empty
                    // fallback.
                    logLoadCost(start, url, app != null ? app.getAppId(): appId);
                    return result;
            }
        }
    }

    /**
     * Reports the elapsed milliseconds of a blocking check as an event with the URL and app id;
     * errors while building or sending are only logged.
     */
    private static void logLoadCost(long start, String url, String appId) {
        try {
            long now = SystemClock.elapsedRealtime();
            AntEvent.Builder builder = new AntEvent.Builder();
            builder.setEventID("1010452");
            builder.setBizType("flowcustoms");
            builder.setLoggerLevel(2);
            builder.addExtParam("costTime", String.valueOf(now - start));
            builder.addExtParam("appid", appId);
            builder.addExtParam("url", url);
            AntEvent event = builder.build();
            event.send();
        } catch (Throwable e) {
            RVLogger.e("NebulaX.AriverInt:NewJsAPIPermissionExtension", e);
        }
    }

    /**
     * Synchronized and guarded by the shared flag, so the RPC callback and the timer reload at
     * most once per RPC. getAndSet lets exactly one caller through.
     */
    private synchronized void loadUrlOnce(Page page, String url, AtomicBoolean loadUrlOnceRef, String from) {
        if (!loadUrlOnceRef.getAndSet(true)) {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "do loadUrl from " + from);
            loadUrl(page, url);
        } else {
            RVLogger.d("NebulaX.AriverInt:NewJsAPIPermissionExtension", "discard loadUrl from " + from);
        }
    }

    /**
     * Posts to the main thread and skips the reload if the page has exited or has no render;
     * otherwise it loads the URL with forceLoad set.
     */
    private void loadUrl(final Page page, final String url) {
        ExecutorUtils.runOnMain(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!page.isExited() && page.getRender() != null) {
                            LoadParams loadParams = new LoadParams();
                            loadParams.forceLoad = true;
                            loadParams.url = url;
                            page.getRender().load(loadParams);
                        }
                    }
                });
    }

    @Override
    public void onInitialized() {
        // Sets the config provider used by shouldLoad and isWhiteListDomain.
        configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void setNode(WeakReference<Page> node) {
        this.pageRef = node;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }

    /**
     * Returns false when there is no config provider. Otherwise it matches the URL's domain suffix
     * against the configured whitelist.
     */
    private boolean isWhiteListDomain(final String url) {
        return configProvider != null
            && H5DomainUtil.isSomeDomainInternal(
                H5DomainUtil.getNewDomainSuffix(url),
                configProvider.getConfigWithProcessCache("h5_newJsapiDomainWhiteList"));
    }

    @Override
    public void setInterruptor(Interruptor interruptor) {
        this.interruptor = interruptor;
    }
}
