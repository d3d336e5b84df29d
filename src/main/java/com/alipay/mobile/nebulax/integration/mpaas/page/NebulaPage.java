/*
 * NebulaPage adapts an Ariver PageNode to the legacy H5 page interface so that H5-era code can
 * drive a NebulaX page. The constructor builds a group of legacy adapters and wires them into one
 * H5PageImplAdapter, and most interface methods simply forward to it. initRender then binds those
 * adapters to the BaseNebulaRender and picks a plain or render-wrapped bridge from the app type
 * and page type. Lifecycle hooks apply start parameters and send H5 events through the page
 * adapter. bindContext and onDestroy register and unregister the page with an INebulaApp, while
 * onFinalized detaches and releases the adapter.
 */
package com.alipay.mobile.nebulax.integration.mpaas.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PageShowLoadingPoint;
import com.alibaba.ariver.app.api.point.view.TitleBarShowFavoritesPoint;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.liteprocess.perf.PerformanceLogger;
import com.alipay.mobile.nebula.appcenter.model.H5Refer;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.provider.H5LimitControlProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulax.engine.api.NebulaAppType;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.base.api.INebulaApp;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.base.legacy.H5BridgeAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5PageImplAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ScriptLoaderAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ViewClientAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5ViewHolderAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5WebChromeClientAdapter;
import com.alipay.mobile.nebulax.integration.base.legacy.H5WebViewAdapter;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.NebulaTitleBar;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppType;

/**
 * Page node that also serves as an INebulaPage; nearly all H5 state (session, page data, bridge,
 * title bar, plugins) lives in pageAdapter rather than in this class.
 */
public class NebulaPage extends PageNode implements INebulaPage {

    /**
     * Page type from the "pageType" start parameter; it stays null when that parameter is missing
     * or empty, and getPageType then falls back to PageNode's value.
     */
    private String pageType;

    /**
     * Builds a non-embedded page (EmbedType.NO), so the full constructor attaches it to the app as
     * its H5 parent.
     */
    public NebulaPage(App app, String url, Bundle startParams, Bundle extras) {
        this(app, url, startParams, extras, EmbedType.NO);
    }

    public NebulaPage(App app, String url, Bundle startParams, Bundle extras,
                      EmbedType embedType) {
        super(app, url, startParams, extras, embedType);
        // The flag is added only when startParams is non-null and the config value equals "yes"
        // ignoring case; it goes in before the adapter is built below, so the same Bundle handed
        // to H5PageImplAdapter already carries it.
        if (startParams != null && "yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("h5_useNumberNativeInput", ""))) {
            startParams.putBoolean("allUseNative4Android", true);
        }
        // The app context's Context is cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        Activity activity = (Activity) app.getAppContext().getContext();

        H5ViewHolderAdapter viewHolderAdapter = new H5ViewHolderAdapter();
        // The web view, chrome client, view client and bridge adapters are kept in fields because
        // initRender binds them to the render later; the view holder and script loader are
        // reachable only through pageAdapter.
        webViewAdapter = new H5WebViewAdapter();
        webChromeClientAdapter = new H5WebChromeClientAdapter();
        viewClientAdapter = new H5ViewClientAdapter();
        H5ScriptLoaderAdapter scriptLoaderAdapter = new H5ScriptLoaderAdapter();
        bridgeAdapter = new H5BridgeAdapter();

        pageAdapter = new H5PageImplAdapter(activity, startParams, viewHolderAdapter,
                webViewAdapter, bridgeAdapter, webChromeClientAdapter, viewClientAdapter,
                scriptLoaderAdapter);
        // The adapter first gets its back-reference to this page, then its config and session;
        // bindSession casts the app to NebulaApp, so any other App implementation fails here.
        pageAdapter.setAriverPage(this);
        pageAdapter.initUcdevConfig();
        pageAdapter.bindSession((NebulaApp) app);
        pageAdapter.getPageData().setNebulaX(true);
        // AppType.parse maps the app's type string; only the NATIVE_CUBE result marks the page
        // data with the "native" cube render type.
        if(AppType.parse(app.getAppType()) == AppType.NATIVE_CUBE){
            pageAdapter.getPageData().setCubeRenderType("native");
        }
        // templateAppId comes from the app's start params, not this page's, and is copied into
        // page data extras only when non-empty.
        String templateAppId = BundleUtils.getString(getApp().getStartParams(), "templateAppId");
        if(!TextUtils.isEmpty(templateAppId)){
            pageAdapter.getPageData().putStringExtra("templateAppId", templateAppId);
        }
        // Embedded pages get no H5 parent; other pages pass the app, which setParent below swaps
        // for the app's H5 session.
        if (!isUseForEmbed()) {
            setParent((H5CoreNode) app);
        }
        // Routes the page-exit extension point to the adapter's exit handling; the initialize and
        // finalize callbacks do nothing.
        getExtensionManager().registerExtensionByPoint(this, PageExitPoint.class, new PageExitPoint() {
            @Override
            public void onPageExit(Page page) {
                pageAdapter.doExitPage();
            }

            @Override
            public void onFinalized() {

            }

            @Override
            public void onInitialized() {

            }
        });

        // This local shadows the field, and the field is written only for a non-empty value, so a
        // missing parameter leaves it null.
        String pageType = BundleUtils.getString(startParams, "pageType");
        if (!TextUtils.isEmpty(pageType)) {
            this.pageType = pageType;
        }
    }

    @Override
    public void bindContext(PageContext context) {
        // After the base class binds the context, the page is added to an INebulaApp's page list;
        // onDestroy removes it again.
        super.bindContext(context);
        App app = getApp();
        if (app instanceof INebulaApp) {
            ((INebulaApp) app).addPage(this);
        }
    }

    @Override
    protected void initRender(RVEngine engine) {
        // With any other render type the method returns at once: the adapters stay unbound, and
        // neither super.initRender nor initPlugins runs.
        if (!(getRender() instanceof BaseNebulaRender)) {
            return;
        }
        BaseNebulaRender nebulaRender = (BaseNebulaRender) getRender();
        webViewAdapter.bindTarget(nebulaRender);
        pageAdapter.setRender(nebulaRender);

        // 混合应用需要桥也是混合逻辑
        String appType = getApp().getAppType();
        // Mixed web apps choose the bridge by page type, meaning the "pageType" start parameter or
        // PageNode's type. For example, a WEB_MIX app whose page type equals
        // NebulaAppType.WEB_CUBE gets a RenderBridge, while one with any non-cube, non-game type
        // gets a plain H5BridgeImpl.
        if (NebulaAppType.WEB_MIX.equals(appType)) {
            String realAppType = getPageType();
            RVLogger.d("NebulaX.AriverInt:NebulaPage", "mix pageType is \t " + realAppType);
            if (NebulaAppType.WEB_CUBE.equals(realAppType)
                    || NebulaAppType.NATIVE_CUBE.equals(realAppType)
                    || NebulaAppType.TINY_GAME.equals(realAppType)) {
                // RenderBridge wraps an H5BridgeImpl built over the render's H5 web view and this
                // page's adapter.
                RenderBridge bridge = new RenderBridge(getRender(), new H5BridgeImpl(nebulaRender.getH5WebView(), pageAdapter));
                bridgeAdapter.bindTarget(nebulaRender, bridge);
            } else {
                bridgeAdapter.bindTarget(nebulaRender, new H5BridgeImpl(nebulaRender.getH5WebView(), pageAdapter));
            }
        } else if (NebulaAppType.NATIVE_CUBE.equals(getApp().getAppType())
                || NebulaAppType.TINY_GAME.equals(getApp().getAppType())) {
            RenderBridge bridge = new RenderBridge(getRender(), new H5BridgeImpl(nebulaRender.getH5WebView(), pageAdapter));
            bridgeAdapter.bindTarget(nebulaRender, bridge);
        } else {
            bridgeAdapter.bindTarget(nebulaRender, new H5BridgeImpl(nebulaRender.getH5WebView(), pageAdapter));
        }
        // All adapters are bound before super.initRender runs, and plugins are initialised only
        // afterwards, once the render is set up.
        viewClientAdapter.bindTarget(nebulaRender);
        webChromeClientAdapter.bindTarget(nebulaRender);

        super.initRender(engine);
        pageAdapter.initPlugins();
    }

    @Override
    protected void onEnter() {
        // A limit redirect replaces normal entry: super.onEnter, every start-parameter action and
        // the app-start record below are all skipped.
        if (redirectIfLimited()) {
            return;
        }
        super.onEnter();

        // The loop only checks whether the key is present; showFavorites is then called even when
        // its value is false, which defaults to false.
        for (String key : getStartParams().keySet()) {
            if ("showFavorites".equals(key)) {
                boolean showFavorites = BundleUtils.getBoolean(getStartParams(), key, false);
                TitleBarShowFavoritesPoint favoritesPoint =
                        ExtensionPoint.as(TitleBarShowFavoritesPoint.class).node(this).create();
                favoritesPoint.showFavorites(showFavorites);
            }
        }

        // A second pass handles the remaining start keys. "toolbarMenu" is parsed as JSON with
        // menus defaulting to null and override/reset to false. "prefetchLocation" and
        // "showLoading" act only when their value is true.
        for (String key : getStartParams().keySet()) {
            if ("toolbarMenu".equals(key)) {
                String value = BundleUtils.getString(getStartParams(), key);
                JSONObject params = JSONUtils.parseObject(value);
                // The title bar is cast to NebulaTitleBar, so any other non-null type throws here;
                // a null title bar passes the cast and the menu is skipped.
                NebulaTitleBar titleBar = (NebulaTitleBar) getPageContext().getTitleBar();
                if (titleBar != null) {
                    titleBar.setToolbarMenu(JSONUtils.getJSONArray(params, "menus", null),
                            JSONUtils.getBoolean(params, "override", false),
                            JSONUtils.getBoolean(params, "reset", false));
                }
            } else if ("prefetchLocation".equals(key)) {
                boolean prefetchLocation = BundleUtils.getBoolean(getStartParams(), key, false);
                if (prefetchLocation) {
                    pageAdapter.sendEvent("prefetchLocation", null);
                }
            } else if ("showLoading".equals(key)) {
                boolean showLoading = BundleUtils.getBoolean(getStartParams(), key, false);
                if (showLoading) {
                    PageShowLoadingPoint loadingPoint = ExtensionPoint.as(PageShowLoadingPoint.class).node(this).create();
                    loadingPoint.showLoading();
                }
            }
        }

        // Only the app's first child page, at index 0, records the app-started performance mark.
        if (getApp().getIndexOfChild(this) == 0) {
            RVLogger.d("NebulaX.AriverInt:NebulaPage", "first Page record app started!");
            PerformanceLogger.recordAppStarted(getApp().getAppId());
        }
    }

    /**
     * Asks the limit-control provider for a redirect URL for this app id. When the provider
     * returns a non-empty URL R, the page switches to R + "&appId=" + appId, leaves the tab bar's
     * page list, logs the event and returns true. It returns false when there is no provider or
     * the URL is empty.
     */
    private boolean redirectIfLimited() {
        H5LimitControlProvider limitProvider = (H5LimitControlProvider) H5Utils.getProvider(H5LimitControlProvider.class.getName());
        String url = getUrl();
        if (limitProvider != null) {
            String appId = getApp().getAppId();
            String newUrl = limitProvider.getLimitRedirectUrl(appId);
            if (!TextUtils.isEmpty(newUrl)) {
                newUrl += "&appId=" + appId;
                RVLogger.d("NebulaX.AriverInt:NebulaPage", "url = " + url + " is limited by limitControl , so load " + newUrl);
                // The page URI is updated before loading so that getUrl, which reads the page URI,
                // reports the redirect target.
                setPageURI(newUrl);
                loadUrl(newUrl);
                TabBar tabBar = getApp().getAppContext().getTabBar();
                if (tabBar != null) {
                    // Removes this page from the tab pages so the tab bar no longer lists it after
                    // the redirect.
                    tabBar.getTabPages().remove(this);
                }

                H5LogUtil.logNebulaTech(H5LogData.seedId("H5_APPID_LIMIT_SUCCESS")
                        .param4().add("appId", appId)
                );
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Re-reads the static H5Refer.referUrl on every show, so the page data holds whatever
        // referrer was current when the page came to the front.
        this.getPageData().setReferUrl(H5Refer.referUrl);
        if (Nebula.DEBUG) {
            RVLogger.d("NebulaX.AriverInt:NebulaPage", "h5page resume, getRefer : " +
                    H5Refer.referUrl);
        }
        // Goes through this class's sendEvent, which logs and does nothing if pageAdapter is null.
        sendEvent("H5_AL_PAGE_RESUME", null);
    }

    @Override
    public H5Session getSession() {
        return pageAdapter.getSession();
    }

    @Override
    public H5Context getContext() {
        return pageAdapter.getContext();
    }

    @Override
    public View getContentView() {
        return pageAdapter.getContentView();
    }

    @Override
    public APWebView getWebView() {
        // Unlike most delegates this one checks for a missing adapter, as on a page built from a
        // Parcel, and then returns null.
        if (pageAdapter == null) {
            return null;
        }
        return pageAdapter.getWebView();
    }

    @Override
    public View getRootView() {
        return pageAdapter.getRootView();
    }

    @Override
    public void setRootView(View rootView) {
        pageAdapter.setRootView(rootView);
    }

    @Override
    public void loadUrl(String url) {
        // Loads through the render rather than the adapter; only the url field of LoadParams is
        // set.
        LoadParams loadParams = new LoadParams();
        loadParams.url = url;
        getRender().load(loadParams);
    }

    @Override
    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback impl) {
        pageAdapter.execJavaScript4EmbedView(js, impl);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        pageAdapter.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void setTextSize(int type) {
        pageAdapter.setTextSize(type);
    }

    @Override
    public String getUrl() {
        // Returns PageNode's page URI, which redirectIfLimited overwrites with the redirect URL.
        return getPageURI();
    }

    @Override
    public String getShareUrl() {
        return pageAdapter.getShareUrl();
    }

    @Override
    public String getRedirectUrl() {
        return pageAdapter.getRedirectUrl();
    }

    @Override
    public String getTitle() {
        return pageAdapter.getTitle();
    }

    @Override
    public H5Bridge getBridge() {
        return pageAdapter.getBridge();
    }

    @Override
    public Bundle getParams() {
        // Returns the same start-parameter Bundle that PageNode holds, not a copy made here.
        return getStartParams();
    }

    @Override
    public boolean exitPage() {
        // Exiting twice is harmless: an exited page returns false and only the first call runs
        // exit(true).
        if (isExited()) {
            RVLogger.d("NebulaX.AriverInt:NebulaPage", "exitPage but already exited!");
            return false;
        }
        exit(true);
        return true;
    }

    @Override
    public boolean exitTabPage() {
        return pageAdapter.exitTabPage();
    }

    @Override
    public void setHandler(H5PageHandler handler) {
        pageAdapter.setHandler(handler);
    }

    /**
     * Not an interface override; it gives read access to the handler stored by setHandler.
     */
    public final H5PageHandler getPageHandler() {
        return pageAdapter.getPageHandler();
    }

    @Override
    public void setH5ErrorHandler(H5ErrorHandler h5ErrorHandler) {
        pageAdapter.setH5ErrorHandler(h5ErrorHandler);
    }

    @Override
    public H5PageData getPageData() {
        return pageAdapter.getPageData();
    }

    @Override
    public H5AvailablePageData getAvailablePageData() {
        return pageAdapter.getAvailablePageData();
    }

    @Override
    public String getVersion() {
        return pageAdapter.getVersion();
    }

    @Override
    public long getLastTouch() {
        return pageAdapter.getLastTouch();
    }

    @Override
    public void setLastTouch(long lastTouch) {
        pageAdapter.setLastTouch(lastTouch);
    }

    @Override
    public String getPerformance() {
        return pageAdapter.getPerformance();
    }

    @Override
    public void setPerformance(String performance) {
        pageAdapter.setPerformance(performance);
    }

    @Override
    public boolean onInterceptError(String url, int errorCatch) {
        return pageAdapter.onInterceptError(url, errorCatch);
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return pageAdapter.scriptbizLoadedAndBridgeLoaded();
    }

    @Override
    public void setTitle(String title) {
        pageAdapter.setTitle(title);
    }

    @Override
    public void setH5TitleBar(H5TitleView h5TitleBar) {
        pageAdapter.setH5TitleBar(h5TitleBar);
    }

    @Override
    public H5TitleView getH5TitleBar() {
        return pageAdapter.getH5TitleBar();
    }

    @Override
    public boolean pageIsClose() {
        return pageAdapter.pageIsClose();
    }

    @Override
    public ViewGroup getViewGroup() {
        return pageAdapter.getViewGroup();
    }

    @Override
    public void replace(String url) {
        pageAdapter.replace(url);
    }

    @Override
    public H5EmbededViewProvider getEmbededViewProvider() {
        return pageAdapter.getEmbededViewProvider();
    }
    
    @Override
    public H5NewEmbedViewProvider getNewEmbedViewProvider() {
        return pageAdapter.getNewEmbedViewProvider();
    }
    
    @Override
    public void setPageId(int pageId) {
        pageAdapter.setPageId(pageId);
    }

    @Override
    public int getPageId() {
        return pageAdapter.getPageId();
    }

    @Override
    public void setWebViewId(int webviewId) {
        pageAdapter.setWebViewId(webviewId);
    }

    @Override
    public int getWebViewId() {
        return pageAdapter.getWebViewId();
    }

    @Override
    public H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return pageAdapter.getTitleBarReadyCallBack();
    }

    @Override
    public void setTitleBarReadyCallBack(H5TitleBarReadyCallback readyCallback) {
        pageAdapter.setTitleBarReadyCallBack(readyCallback);
    }

    @Override
    public boolean ifContainsEmbedView() {
        // Returns false when no adapter exists, for example on a page built from a Parcel.
        if (pageAdapter != null) {
            return pageAdapter.ifContainsEmbedView();
        }
        return false;
    }

    @Override
    public String getPageType() {
        // A non-empty start-parameter page type wins; otherwise PageNode's own page type is used.
        if (TextUtils.isEmpty(pageType)) {
            return super.getPageType();
        }
        return pageType;
    }

    @Override
    public void setContainsEmbedView(boolean containsEmbedView) {
        pageAdapter.setContainsEmbedView(containsEmbedView);
    }

    @Override
    public boolean ifContainsEmbedSurfaceView() {
        return pageAdapter.ifContainsEmbedSurfaceView();
    }

    @Override
    public void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView) {
        pageAdapter.setContainsEmbedSurfaceView(containsEmbedSurfaceView);
    }

    @Override
    public APWebViewClient getAPWebViewClient() {
        return pageAdapter.getAPWebViewClient();
    }

    @Override
    public void sendExitEvent() {
        pageAdapter.sendExitEvent();
    }

    @Override
    public H5LoadingView getH5LoadingView() {
        return pageAdapter.getH5LoadingView();
    }

    @Override
    public boolean isTransparentTitleState() {
        return pageAdapter.isTransparentTitleState();
    }

    @Override
    public void applyParamsIfNeed() {
        pageAdapter.applyParamsIfNeed();
    }

    @Override
    public void setExtra(String key, Object obj) {
        pageAdapter.setExtra(key, obj);
    }

    @Override
    public Object getExtra(String key) {
        return pageAdapter.getExtra(key);
    }

    @Override
    public void setNewEmbedViewRoot(View view) {
        pageAdapter.setNewEmbedViewRoot(view);

    }

    @Override
    public View getNewEmbedViewRoot(H5NewEmbedBaseViewListener viewListener) {
        return pageAdapter.getNewEmbedViewRoot(viewListener);
    }

    @Override
    public boolean hasContentBeforeRedirect() {
        return pageAdapter.hasContentBeforeRedirect();
    }

    @Override
    public void setContentBeforeRedirect(boolean hasContent) {
        pageAdapter.setContentBeforeRedirect(hasContent);
    }

    @Override
    public String getAdvertisementViewTag() {
        return pageAdapter.getAdvertisementViewTag();
    }

    @Override
    public boolean isNebulaX() {
        // Always true: every instance of this class is a NebulaX page.
        return true;
    }

    @Override
    public boolean isTinyApp() {
        // Uses the lenient AppType.parse, as the constructor does; an unknown type is not tiny.
        return AppType.parse(getApp().getAppType()).isTiny();
    }

    /**
     * Bridge token held only in this object, not in the adapter; it is null until setBridgeToken
     * is called.
     */
    private String bridgeToken;

    @Override
    public String getBridgeToken() {
        return this.bridgeToken;
    }

    @Override
    public void setBridgeToken(String token) {
        this.bridgeToken = token;
    }

    @Override
    public H5CoreNode getParent() {
        // Returns the adapter's parent, which after construction is the app's H5Session rather
        // than the app itself.
        return pageAdapter.getParent();
    }

    @Override
    public void setParent(H5CoreNode parent) {
        // A NebulaApp parent is replaced by its session, so the adapter's H5 node tree links the
        // page to the session; other nodes, including null, pass through unchanged.
        if (parent instanceof NebulaApp) {
            pageAdapter.setParent(((NebulaApp) parent).getSession());
        } else {
            pageAdapter.setParent(parent);
        }
    }

    @Override
    public void onDestroy() {
        // The page leaves the INebulaApp's page list before the base class destroys it, mirroring
        // the add in bindContext.
        App app = getApp();
        if (app instanceof INebulaApp) {
            ((INebulaApp) app).removePage(this);
        }
        super.onDestroy();
    }

    @Override
    public void onFinalized() {
        // After the base class finalises, the adapter is detached from its parent and released;
        // the null check covers pages built from a Parcel.
        super.onFinalized();
        if (pageAdapter != null) {
            pageAdapter.setParent(null);
            pageAdapter.onRelease();
        }
    }

    @Override
    public boolean addChild(H5CoreNode child) {
        return pageAdapter.addChild(child);
    }

    @Override
    public boolean removeChild(H5CoreNode child) {
        return pageAdapter.removeChild(child);
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pageAdapter.getPluginManager();
    }

    @Override
    public void sendEvent(String type, JSONObject params) {
        // The event is logged before the adapter check, so calls made after teardown still appear
        // in the log.
        RVLogger.d("NebulaX.AriverInt:NebulaPage",
                "sendEvent " + type + " with param: " + params);
        if (pageAdapter == null) {
            RVLogger.d("NebulaX.AriverInt:NebulaPage", "page already exited!");
            return;
        }
        pageAdapter.sendEvent(type, params);
    }

    @Override
    public H5Data getData() {
        return pageAdapter.getData();
    }

    @Override
    public void setData(H5Data h5Data) {
        pageAdapter.setData(h5Data);
    }

    @Override
    public void onInitialize(H5CoreNode parent) {
        pageAdapter.onInitialize(parent);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        pageAdapter.onPrepare(filter);
    }

    @Override
    public void onRelease() {
        // Releases the adapter directly; onFinalized also calls this release after clearing the
        // parent.
        pageAdapter.onRelease();
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return pageAdapter.interceptEvent(event, context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        return pageAdapter.handleEvent(event, bridgeContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App app = getApp();
        // On pause the app's "ariver_package_brief" string is stored in page data as resource
        // package info, then "h5PagePause" is sent.
        if (app != null) {
            this.getPageData().setResPkgInfo(app.getStringValue("ariver_package_brief"));
        }
        sendEvent("h5PagePause", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends "h5PageResume" first, then tells the web driver helper about the render's H5 web
        // view; any Throwable from that step is only logged, so resume still completes.
        sendEvent("h5PageResume", null);
        try {
            if (getRender() instanceof BaseNebulaRender) {
                Nebula.getService().getWebDriverHelper().onWebViewCreated(((BaseNebulaRender) getRender())
                        .getH5WebView());
            }
        } catch (Throwable t) {
            RVLogger.e("NebulaX.AriverInt:NebulaPage", t);
        }
    }

    @Override
    public boolean backPressed() {

        // When the chrome client adapter holds a custom-view callback, back hides that view and
        // consumes the press, returning true even if hiding throws; otherwise the base class
        // handles back.
        if (this.webChromeClientAdapter != null
                && this.webChromeClientAdapter.mCustomViewCallback != null) {
            try {
                this.webChromeClientAdapter.mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
                RVLogger.e("NebulaX.AriverInt:NebulaPage", e);
            }
            return true;
        } else {
            return super.backPressed();
        }
    }

    /**
     * Recreates pages through the Parcel constructor, so restored pages carry only PageNode state.
     */
    public static final Parcelable.Creator<NebulaPage> CREATOR = new Parcelable.Creator<NebulaPage>() {
        @Override
        public NebulaPage createFromParcel(Parcel source) {
            return new NebulaPage(source);
        }

        @Override
        public NebulaPage[] newArray(int size) {
            return new NebulaPage[size];
        }
    };

    public NebulaPage(Parcel in) {
        // Only PageNode state is restored: pageType, bridgeToken and every adapter stay null, so
        // only members that check pageAdapter for null work on such a page.
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only PageNode state; the adapters, pageType and bridgeToken are not written.
        super.writeToParcel(dest, flags);
    }

    /**
     * The adapter fields are assigned in the constructor and bound to the render in initRender.
     */
    private H5WebViewAdapter webViewAdapter;
    private H5WebChromeClientAdapter webChromeClientAdapter;
    private H5ViewClientAdapter viewClientAdapter;
    private H5BridgeAdapter bridgeAdapter;
    /**
     * Central delegate for the legacy H5 page API; almost every interface method forwards to it.
     */
    private H5PageImplAdapter pageAdapter;


}
