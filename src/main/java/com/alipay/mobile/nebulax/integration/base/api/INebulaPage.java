package com.alipay.mobile.nebulax.integration.base.api;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.h5container.api.H5AvailablePageData;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.embedviewcommon.H5NewEmbedBaseViewListener;
import com.alipay.mobile.nebula.newembedview.H5NewEmbedViewProvider;
import com.alipay.mobile.nebula.provider.H5EmbededViewProvider;
import com.alipay.mobile.nebula.view.H5LoadingView;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5EmbedViewJSCallback;
import com.alipay.mobile.nebula.webview.APWebViewClient;

/** A page of the container that serves both the page-node API and the legacy H5 page API. */
public interface INebulaPage extends Page, H5Page {
    /** The page's data object of the class, kept on its page node. */
    @Override
    <T> T getData(Class<T> clazz, boolean create);

    /** Handles the page's legacy life-cycle calls (close, back). */
    interface H5PageHandler {
        boolean shouldExit();
    }

    /** Handles a load error of the page. */
    interface H5ErrorHandler {
        boolean shouldInterceptError(String url, int errorCode);
    }

    /** Told when the page's title bar is ready. */
    interface H5TitleBarReadyCallback {
        void onTitleBarReady();
    }

    View getRootView();

    void execJavaScript4EmbedView(String js, IH5EmbedViewJSCallback callback);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void setTextSize(int type);

    String getRedirectUrl();

    String getTitle();

    void setTitle(String title);

    boolean exitPage();

    boolean exitTabPage();

    void setHandler(H5PageHandler handler);

    void setH5ErrorHandler(H5ErrorHandler handler);

    H5AvailablePageData getAvailablePageData();

    String getVersion();

    long getLastTouch();

    String getPerformance();

    void setPerformance(String performance);

    boolean onInterceptError(String url, int errorCatch);

    boolean scriptbizLoadedAndBridgeLoaded();

    void setH5TitleBar(H5TitleView titleBar);

    boolean pageIsClose();

    ViewGroup getViewGroup();

    void replace(String url);

    H5EmbededViewProvider getEmbededViewProvider();

    H5NewEmbedViewProvider getNewEmbedViewProvider();

    void setPageId(int pageId);

    void setWebViewId(int webViewId);

    H5TitleBarReadyCallback getTitleBarReadyCallBack();

    void setTitleBarReadyCallBack(H5TitleBarReadyCallback callback);

    boolean ifContainsEmbedView();

    void setContainsEmbedView(boolean containsEmbedView);

    boolean ifContainsEmbedSurfaceView();

    void setContainsEmbedSurfaceView(boolean containsEmbedSurfaceView);

    APWebViewClient getAPWebViewClient();

    void sendExitEvent();

    H5LoadingView getH5LoadingView();

    boolean isTransparentTitleState();

    void applyParamsIfNeed();

    void setNewEmbedViewRoot(View view);

    View getNewEmbedViewRoot(H5NewEmbedBaseViewListener listener);

    boolean hasContentBeforeRedirect();

    void setContentBeforeRedirect(boolean hasContent);

    String getAdvertisementViewTag();

    String getBridgeToken();

    void setBridgeToken(String token);
}
