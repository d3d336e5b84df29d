/*
 * Renders a hybrid page in a Nebula H5 container under the same IRenderStrategy contract as the
 * Weex controller. renderPage asks NebulaUtil to build the page asynchronously. When the page is
 * ready it is stored, given custom web and chrome clients, and its content view is handed to the
 * listener. After that, lifecycle callbacks, activity results and custom events are sent into the
 * page as named events with JSON payloads. The web client turns page-finished and error callbacks
 * into render, refresh or exception notifications. Events issued before the page is ready, or
 * after onDestroy, are dropped.
 */
package com.milavan.one.hybrid.base;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.web.H5WebChromeClient;
import com.alipay.mobile.nebulacore.web.H5WebViewClient;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * nebula容器渲染控制器
 */
public class CNNebulaRenderController implements IRenderStrategy{
    private Activity activity = null;//上下文
    /**
     * Kept from the constructor only; renderPage loads its own url argument instead.
     */
    private String pageUrl = null;//页面url
    private CNHybridController hybridController = null;
    private IRenderListener renderListener = null;

    private H5Page h5Page = null;//nebula页面对象
    /**
     * Stays false until the first page finish. The first load therefore reports render success,
     * and every later finish reports refresh success.
     */
    private boolean isRefresh = false;//是否应该刷新数据
    public CNNebulaRenderController(Activity activity,String pageUrl,
                                    IRenderListener renderListener,
                                    CNHybridController hybridController){
        this.activity = activity;
        this.pageUrl = pageUrl;
        this.hybridController = hybridController;
        this.renderListener = renderListener;
    }
    @Override
    public void renderPage(String url, Map<String, Object> options) {
        NebulaUtil.createPageAsync(this.activity, url, options, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page page) {
                // h5Page stays null until this callback, and sendEvent and sendEventToPage skip
                // every event until then.
                h5Page = page;
                // Both client casts require the page to be an H5PageImpl; any other implementation
                // throws ClassCastException here.
                h5Page.getWebView().setWebViewClient(new NebulaWebViewClient((H5PageImpl)h5Page));
                h5Page.getWebView().setWebChromeClient(new NebulaChromeClient((H5PageImpl)h5Page));
                if(renderListener!=null){
                    renderListener.onViewCreated(hybridController, h5Page.getContentView());
                }
            }
        });
    }

    /**
     * setBundleUrl, renderData and refreshPage have empty bodies, so calling them has no effect
     * with this strategy.
     */
    @Override
    public void setBundleUrl(String url) {
    }

    @Override
    public void renderData(String data, Map<String, Object> options) {
    }

    @Override
    public void refreshPage(Map<String, Object> options) {
    }

    @Override
    public void onCreate() {
        sendEventToPage("onCreate");
    }

    @Override
    public void onResume() {
        sendEventToPage("onResume");
    }

    @Override
    public void onPause() {
        sendEventToPage("onPause");
    }

    @Override
    public void onStart() {
        sendEventToPage("onStart");
    }

    @Override
    public void onStop() {
        sendEventToPage("onStop");
    }

    @Override
    public void onDestroy() {
        sendEventToPage("onDestroy");
        // Cleared after the destroy event is sent, so any later event is dropped.
        h5Page = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Map<String,Object> options = new HashMap<>();
        options.put("requestCode", requestCode);
        options.put("resultCode", resultCode);
        // Only the extras Bundle reaches the page, and a null result intent gives null data.
        options.put("data", data != null ? data.getExtras() : null);
        sendEvent("onActivityResult", options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void sendEvent(String type, Map<String, Object> params) {
        if(h5Page!=null){
            JSONObject jsonObject = new JSONObject(params);
            h5Page.sendEvent(type, jsonObject);
        }
    }

    @Override
    public void sendEventToRef(String ref, String type, Map<String, Object> params) {
        // The call is wrapped so the page can route it. For example, ref "r1" with type "click"
        // becomes a global "click" event carrying {ref: "r1", type: "click", params: {...}}.
        Map<String, Object> event = new HashMap<>();
        event.put("ref",ref);
        event.put("type",type);
        event.put("params",params);
        sendEvent(type,event);
    }

    private void sendEventToPage(String type) {
        if(h5Page!=null){
            // Lifecycle events always carry an empty JSON object.
            JSONObject jsonObject = new JSONObject();
            h5Page.sendEvent(type, jsonObject);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch and key input are never consumed by this strategy.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    class NebulaWebViewClient extends H5WebViewClient {

        public NebulaWebViewClient(H5PageImpl h5Page) {
            super(h5Page);
        }

        @Override
        public void onPageFinished(APWebView view, String url, long intervalFinished) {
            super.onPageFinished(view, url, intervalFinished);
            if(renderListener!=null){
                // Example: the first onPageFinished calls onRenderSuccess and sets isRefresh; a
                // later reload of the same page calls onRefreshSuccess.
                if(isRefresh){
                    renderListener.onRefreshSuccess(hybridController);
                }else{
                    renderListener.onRenderSuccess(hybridController);
                    isRefresh = true;
                }
            }
        }

        @Override
        public void onReceivedError(APWebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(renderListener!=null){
                // The integer web error code is turned into a string to fit the listener's errcode
                // parameter.
                renderListener.onRenderException(hybridController,String.valueOf(errorCode),description);
            }
        }
    }

    class NebulaChromeClient extends H5WebChromeClient {

        public NebulaChromeClient(H5PageImpl h5Page) {
            super(h5Page);
        }
        /**
         * Title and progress changes only defer to the base client.
         */
        @Override
        public void onReceivedTitle(APWebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(APWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }
}
