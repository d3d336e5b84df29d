package com.alipay.mobile.nebulax.integration.base.legacy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebula.webview.APWebViewClient;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.integration.mpaas.app.NebulaApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the container integration's legacy H5 page behind a page node: the page's params,
 * page data, session, parent node, plug-ins, title and extras. An event the page sends goes to
 * its plug-ins that asked for it, then to its parent (the app's session), then to the H5 service's
 * plug-ins. What needs the web view or its render (scripts, loading data, embedded views) is the
 * engine's, a host not in this build: those calls do nothing and the views are those of the render,
 * none until one is bound.
 */
public class H5PageImplAdapter implements H5CoreNode {
    private final Activity activity;
    private final Bundle params;
    private final H5BridgeAdapter bridgeAdapter;
    private final H5PageData pageData = new H5PageData();
    private final H5AvailablePageData availablePageData = new H5AvailablePageData();
    private final Map<String, Object> extras = new HashMap<>();
    private final List<H5Plugin> plugins = new CopyOnWriteArrayList<>();
    private final List<H5EventFilter> filters = new CopyOnWriteArrayList<>();
    private INebulaPage ariverPage;
    private H5Session session;
    private H5CoreNode parent;
    private H5Data data;
    private BaseNebulaRender render;
    private View rootView;
    private View newEmbedViewRoot;
    private String title;
    private String performance;
    private H5TitleView titleBar;
    private INebulaPage.H5PageHandler handler;
    private INebulaPage.H5ErrorHandler errorHandler;
    private INebulaPage.H5TitleBarReadyCallback titleBarReadyCallback;
    private long lastTouch;
    private int pageId;
    private int webViewId;
    private boolean containsEmbedView;
    private boolean containsEmbedSurfaceView;
    private boolean contentBeforeRedirect;
    private boolean closed;

    private final H5PluginManager pluginManager = new H5PluginManager() {
        @Override
        public boolean register(H5Plugin plugin) {
            if (plugin == null || plugins.contains(plugin)) {
                return false;
            }
            H5EventFilter filter = new H5EventFilter();
            plugin.onPrepare(filter);
            filters.add(filter);
            return plugins.add(plugin);
        }

        @Override
        public boolean unregister(H5Plugin plugin) {
            int index = plugins.indexOf(plugin);
            if (index < 0) {
                return false;
            }
            plugins.remove(index);
            filters.remove(index);
            plugin.onRelease();
            return true;
        }

        @Override
        public List<H5Plugin> getPlugins() {
            return new ArrayList<>(plugins);
        }
    };

    public H5PageImplAdapter(Activity activity, Bundle params, H5ViewHolderAdapter viewHolderAdapter,
                             H5WebViewAdapter webViewAdapter, H5BridgeAdapter bridgeAdapter,
                             H5WebChromeClientAdapter webChromeClientAdapter, H5ViewClientAdapter viewClientAdapter,
                             H5ScriptLoaderAdapter scriptLoaderAdapter) {
        this.activity = activity;
        this.params = params == null ? new Bundle() : params;
        this.bridgeAdapter = bridgeAdapter;
    }

    public void setAriverPage(INebulaPage page) {
        this.ariverPage = page;
    }

    /** Reads the page-debug switches of the start params; none apply without the web kernel. */
    public void initUcdevConfig() {
    }

    public void bindSession(NebulaApp app) {
        this.session = app.getSession();
    }

    public void setRender(BaseNebulaRender render) {
        this.render = render;
    }

    /** Sets up the page's own plug-ins; the host registers them, none here. */
    public void initPlugins() {
    }

    /** The page leaves: it is marked closed and its plug-ins released. */
    public void doExitPage() {
        closed = true;
        sendExitEvent();
    }

    public H5Session getSession() {
        return session;
    }

    public H5Context getContext() {
        return new H5Context() {
            @Override
            public Context getContext() {
                return activity;
            }
        };
    }

    public View getContentView() {
        return rootView;
    }

    public APWebView getWebView() {
        return null;
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback) {
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (render != null) {
            render.loadDataWithBaseURL(data, mimeType, encoding, baseUrl, historyUrl);
        }
    }

    public void setTextSize(int type) {
        if (render != null) {
            render.setTextSize(type);
        }
    }

    public String getShareUrl() {
        return ariverPage == null ? null : ariverPage.getPageURI();
    }

    public String getRedirectUrl() {
        return ariverPage == null ? null : ariverPage.getPageURI();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public H5Bridge getBridge() {
        return bridgeAdapter;
    }

    public boolean exitTabPage() {
        return ariverPage != null && ariverPage.exitPage();
    }

    public void setHandler(INebulaPage.H5PageHandler handler) {
        this.handler = handler;
    }

    public INebulaPage.H5PageHandler getPageHandler() {
        return handler;
    }

    public void setH5ErrorHandler(INebulaPage.H5ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public H5PageData getPageData() {
        return pageData;
    }

    public H5AvailablePageData getAvailablePageData() {
        return availablePageData;
    }

    public String getVersion() {
        return com.alipay.mobile.nebula.util.H5Utils.getVersion();
    }

    public long getLastTouch() {
        return lastTouch;
    }

    public void setLastTouch(long lastTouch) {
        this.lastTouch = lastTouch;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    /** The error handler set on the page decides; without one the error is not intercepted. */
    public boolean onInterceptError(String url, int errorCatch) {
        return errorHandler != null && errorHandler.shouldInterceptError(url, errorCatch);
    }

    public boolean scriptbizLoadedAndBridgeLoaded() {
        return render != null && render.scriptbizLoadedAndBridgeLoaded();
    }

    public void setH5TitleBar(H5TitleView titleBar) {
        this.titleBar = titleBar;
    }

    public H5TitleView getH5TitleBar() {
        return titleBar;
    }

    public boolean pageIsClose() {
        return closed;
    }

    public ViewGroup getViewGroup() {
        return rootView instanceof ViewGroup ? (ViewGroup) rootView : null;
    }

    /** Loads the URL in place of the current one. */
    public void replace(String url) {
        if (ariverPage != null) {
            ariverPage.loadUrl(url);
        }
    }

    public H5EmbededViewProvider getEmbededViewProvider() {
        return null;
    }

    public H5NewEmbedViewProvider getNewEmbedViewProvider() {
        return null;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setWebViewId(int webViewId) {
        this.webViewId = webViewId;
    }

    public int getWebViewId() {
        return webViewId;
    }

    public INebulaPage.H5TitleBarReadyCallback getTitleBarReadyCallBack() {
        return titleBarReadyCallback;
    }

    public void setTitleBarReadyCallBack(INebulaPage.H5TitleBarReadyCallback callback) {
        this.titleBarReadyCallback = callback;
    }

    public boolean ifContainsEmbedView() {
        return containsEmbedView;
    }

    public void setContainsEmbedView(boolean containsEmbedView) {
        this.containsEmbedView = containsEmbedView;
    }

    public boolean ifContainsEmbedSurfaceView() {
        return containsEmbedSurfaceView;
    }

    public void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView) {
        this.containsEmbedSurfaceView = containsEmbedSurfaceView;
    }

    public APWebViewClient getAPWebViewClient() {
        return null;
    }

    /** Tells the page's listeners it is closing. */
    public void sendExitEvent() {
        sendEvent("h5PageClosed", null);
    }

    public H5LoadingView getH5LoadingView() {
        return null;
    }

    public boolean isTransparentTitleState() {
        return "always".equals(params.getString("transparentTitle")) || "auto".equals(params.getString("transparentTitle"));
    }

    public void applyParamsIfNeed() {
    }

    public void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void setNewEmbedViewRoot(View view) {
        this.newEmbedViewRoot = view;
    }

    public View getNewEmbedViewRoot(H5NewEmbedBaseViewListener listener) {
        return newEmbedViewRoot;
    }

    public boolean hasContentBeforeRedirect() {
        return contentBeforeRedirect;
    }

    public void setContentBeforeRedirect(boolean hasContent) {
        this.contentBeforeRedirect = hasContent;
    }

    public String getAdvertisementViewTag() {
        return null;
    }

    public H5CoreNode getParent() {
        return parent;
    }

    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    public boolean addChild(H5CoreNode child) {
        return false;
    }

    public boolean removeChild(H5CoreNode child) {
        return false;
    }

    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Goes to the page's plug-ins that asked for the action, then up to its parent, then to the H5 service's plug-ins. */
    public void sendEvent(String action, JSONObject param) {
        H5Event event = new H5Event.Builder().action(action).param(param).target(ariverPage).build();
        if (handleEvent(event, null)) {
            return;
        }
        if (parent != null && parent.handleEvent(event, null)) {
            return;
        }
        H5Service service = Nebula.getService();
        if (service != null) {
            service.sendEvent(event, null);
        }
    }

    public H5Data getData() {
        return data;
    }

    public void setData(H5Data data) {
        this.data = data;
    }

    public void onInitialize(H5CoreNode parent) {
        this.parent = parent;
    }

    public void onPrepare(H5EventFilter filter) {
    }

    /** Releases the page's plug-ins. */
    public void onRelease() {
        for (H5Plugin plugin : new ArrayList<>(plugins)) {
            pluginManager.unregister(plugin);
        }
    }

    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(event.getAction()) && plugins.get(i).interceptEvent(event, context)) {
                return true;
            }
        }
        return false;
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (interceptEvent(event, context)) {
            return true;
        }
        for (int i = 0; i < plugins.size(); i++) {
            if (filters.get(i).hasAction(event.getAction()) && plugins.get(i).handleEvent(event, context)) {
                return true;
            }
        }
        return false;
    }
}
