/*
 * Adapts a Cube CKView to the Nebula render model. The constructor creates the page from the CKApp
 * at the create URL and container size, then wraps it in a full-size FrameLayout. It also wires in
 * Cube-specific back and exit handling, a render bridge bound to the CKView, and an inner
 * H5WebView. Resume, pause and destroy are forwarded to the CKView. Most view-using methods check
 * it for null, because onDestroy clears it. The inner web view turns loadUrl and reload into this
 * render's own load and reload.
 */
package com.alipay.mobile.nebulax.engine.cube.viewwarp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.common.utils.NXUtils;
import com.alipay.mobile.nebulax.engine.common.viewwarp.BaseNebulaRender;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.engine.cube.legacy.LegacyCubeH5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.cube.legacy.LegacyCubeH5WebViewClientAdapter;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKTools;
import com.antfin.cube.cubecore.api.CKView;

import java.util.HashMap;
import java.util.Map;

/**
 * in fact , CKView is a android native view , which connect JavaScript and Native
 * so this class is like Render Object , while CKView is like an WebView
 */
public abstract class NXBaseViewCubeView extends BaseNebulaRender {

    protected H5WebView mH5WebView;
    protected RenderBridge mRenderBridge;
    protected CKView ckView;
    protected ViewGroup viewGroup;
    protected View errorView;
    protected String targetUrl;
    /**
     * Field initializers run after the base constructor returns, so the adapter gets whatever
     * mH5Page holds at that point.
     */
    protected final LegacyCubeH5WebViewAdapter mLegacyCubeH5WebViewAdapter = new LegacyCubeH5WebViewAdapter(this, mH5Page);
    protected ScrollChangedCallback scrollChangedCallback;

    private static String logTag = "NebulaXEngine.NXCubeView";

    @Override
    public void init() {
    }

    public NXBaseViewCubeView(CubeEngineProxy cubeEngineProxy, Activity activity, Node parentNode, CKApp ckApp, CreateParams createParams) {
        super(cubeEngineProxy, activity, (DataNode) parentNode, createParams);
        mLegacyCubeH5WebViewAdapter.setContext(activity);
        setWebViewAdapter(mLegacyCubeH5WebViewAdapter);
        setBackPerform(new CubeBackPerform(this));
        setExitPerform(new CubeExitPerform(this));
        viewGroup = new FrameLayout(activity.getBaseContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        RVLogger.d(logTag, "NXCubeView createPage width: " + createParams.containerWidth + ", height: " + createParams.containerHeight);
        targetUrl = createParams.createUrl;
        ckView = ckApp.createPage(activity, targetUrl, mCreateParams.containerWidth, mCreateParams.containerHeight, null);
        // onCreate is called right after the page is created, before the view is attached and
        // before the bridge that calls into it is built.
        ckView.onCreate();
        mRenderBridge = new CubeRenderBridge(ckView, parentNode);
        // The CKView fills the wrapper, and getView returns the wrapper rather than the CKView.
        // That lets showErrorView place an error view inside it and hide the CKView.
        viewGroup.addView(ckView, params);
        mH5WebView = new NXCubeMockH5WebView();
        mLegacyCubeH5WebViewAdapter.setLegacyCubeH5WebViewClientAdapter(new LegacyCubeH5WebViewClientAdapter());
        RVLogger.d(logTag, "nx cube view constructed ");
    }

    @Override
    public H5WebView getH5WebView() {
        return mH5WebView;
    }

    @Override
    public View getView() {
        return viewGroup;
    }

    @Override
    public void showErrorView(View view) {
        // Any earlier error view is detached first, so repeated calls leave only the latest one in
        // the wrapper. The CKView is hidden rather than removed.
        if (errorView != null) {
            if (errorView.getParent() != null) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
        }
        errorView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(errorView, params);
        errorView.setVisibility(View.VISIBLE);
        if (ckView != null) {
            ckView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getRenderId() {
        String renderId = null;
        if (ckView != null) {
            // Null when the CKView is absent, which includes every call after onDestroy.
            renderId = ckView.getPageInstanceId();
        }
        return renderId;
    }

    @Override
    public int getPageId() {
        return mH5Page.getPageId();
    }

    @Override
    protected void onDestroy() {
        RVLogger.d(logTag, "destroy nx view ");
        if (ckView != null) {
            // Clearing the field turns later resume, pause, scroll and capture calls into no-ops
            // instead of letting them reach a destroyed view.
            ckView.onDestroy();
            ckView = null;
        }
    }

    @Override
    public void onResume() {
        if (ckView != null) {
            ckView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (ckView != null) {
            ckView.onPause();
        }
    }

    @Override
    public void setScrollChangedCallback(final ScrollChangedCallback scrollChangedCallback) {
        this.scrollChangedCallback = scrollChangedCallback;
        if (ckView != null) {
            // Only the deltas dx and dy are passed on; the absolute scrollX and scrollY are
            // dropped. If the view is already gone, the callback is stored but never attached.
            ckView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int dx, int dy, int scrollX, int scrollY) {
                    scrollChangedCallback.onScroll(dx, dy);
                }
            });
        }
    }

    @Override
    public int getScrollY() {
        int scrollY = 0;
        if (ckView != null) {
            // Falls back to 0 when there is no view.
            scrollY = ckView.getScrollDistance();
        }
        return scrollY;
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    @Override
    public boolean scriptbizLoadedAndBridgeLoaded() {
        return false;
    }

    @Override
    public void load(LoadParams params) {
        // After the base load, the engine type is recorded under nebula_render in the page's start
        // params through the feedback helper. This is skipped when mAriverPage is null.
        super.load(params);
        //设置引擎类型
        if (mAriverPage != null) {
            Map<String, String> values = new HashMap<>();
            values.put("nebula_render", NXUtils.getEngineType(mAriverPage));
            H5Utils.setValueToFeedbackParams(mAriverPage.getStartParams(), values);
        }
    }

    public String getTargetUrl(){
        return targetUrl;
    }

    /**
     * Lets H5-style callers drive the Cube page. getView returns the CKView, both loadUrl
     * overloads become a load with forceLoad set, and reload calls the render's reload. Data
     * loading and script evaluation do nothing.
     */
    private class NXCubeMockH5WebView extends H5WebView {
        @Override
        public View getView() {
            return ckView;
        }

        @Override
        public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
            LoadParams params = new LoadParams();
            // The extra headers are not used; only the URL and forceLoad reach load.
            params.url = url;
            params.forceLoad = true;
            NXBaseViewCubeView.this.load(params);
        }

        @Override
        public void loadUrl(String url) {
            LoadParams params = new LoadParams();
            params.url = url;
            params.forceLoad = true;
            NXBaseViewCubeView.this.load(params);
        }

        @Override
        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

        }

        @Override
        public void loadData(String data, String mimeType, String encoding) {

        }

        @Override
        public void evaluateJavascript(String s, ValueCallback<String> valueCallback) {

        }

        @Override
        public void reload() {
            NXBaseViewCubeView.this.reload();
        }

        @Override
        public String getUrl() {
            // Both URL getters return the create URL. targetUrl is set only in the constructor, so
            // a later loadUrl does not change what they report.
            return targetUrl;
        }

        @Override
        public String getOriginalUrl() {
            return targetUrl;
        }

    }

    @Override
    public Bitmap getCapture(int captureRange) {
        if (ckView == null) {
            return null;
        }
        // A visible CKView is captured through CKTools. Range 1 tries the whole document first and
        // falls back to the viewport if that throws; any other range goes straight to the
        // viewport. If the viewport capture also throws, null is returned.
        if(ckView.getVisibility() == View.VISIBLE){
            // 1: capture the whole document
            if (captureRange == 1) {
                RVLogger.d(logTag, "getCapture CAPTURE_RANGE_DOCUMENT");
                try {
                    return CKTools.capture(ckView, "capture_type_document", null).getBitmap();
                } catch (Throwable t) {
                    RVLogger.e(logTag, "getCapture CAPTURE_RANGE_DOCUMENT exception!", t);
                }
            }
            RVLogger.d(logTag, "getCapture CAPTURE_RANGE_VIEWPORT");
            try {
                return CKTools.capture(ckView, "capture_type_viewport", null).getBitmap();
            } catch (Throwable e) {
                RVLogger.e(logTag, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
            }
            return null;
        }else {
            //cube view hidden: capture from the drawing cache
            viewGroup.setDrawingCacheEnabled(true);
            // The wrapper's drawing cache is copied as an immutable bitmap before the cache is
            // turned off, since turning it off releases the cached bitmap.
            Bitmap result = viewGroup.getDrawingCache().
                copy(viewGroup.getDrawingCache().getConfig(), false);
            viewGroup.setDrawingCacheEnabled(false);
            return result;
        }
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }
}
