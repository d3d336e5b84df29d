package com.alipay.mobile.map.web.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Java side of the web map page. A command goes to the page as
 * {@code webMap.onMessage({"id", "command", "args"})}; the page answers through the JavaScript
 * interface {@link #NAME}: {@code postMessage({"id", "result"})} completes the callback kept under
 * that id, once, and {@code postMessage({"event", "data"})} tells the view of a page event. Both
 * reach Java on the main thread.
 */
public class WebBridge {
    private static final String TAG = "WebBridge";

    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static final String NAME = "WebMapBridge";

    public interface OnEventListener {
        void onEvent(String event, JSONObject data);
    }

    private final WebView mWebView;
    private final OnEventListener mListener;
    private final Map<String, WebCallback> mCallbacks = new ConcurrentHashMap<>();

    public WebBridge(WebView webView, OnEventListener listener) {
        mWebView = webView;
        mListener = listener;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, NAME);
    }

    public void send(String command, JSONObject args, WebCallback callback) {
        String id = WebID.INSTANCE.obtainID();
        if (callback != null) {
            mCallbacks.put(id, callback);
        }
        JSONObject message = new JSONObject();
        message.put("id", id);
        message.put("command", command);
        message.put("args", args);
        final String script = "window.webMap && webMap.onMessage(" + message.toJSONString() + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(script, null);
                }
            });
        }
    }

    @JavascriptInterface
    public void postMessage(String message) {
        final String id;
        final String event;
        JSONObject data;
        try {
            JSONObject json = JSON.parseObject(message);
            id = json.getString("id");
            event = json.getString("event");
            data = json.getJSONObject(id != null ? "result" : "data");
        } catch (RuntimeException e) {
            WebLog.e(TAG, "bad message from page: " + message);
            return;
        }
        final JSONObject result = data != null ? data : new JSONObject();
        if (id != null) {
            final WebCallback callback = mCallbacks.remove(id);
            if (callback == null) {
                WebLog.d(TAG, "no callback for " + id);
                return;
            }
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(result);
                }
            });
        } else if (event != null && mListener != null) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onEvent(event, result);
                }
            });
        }
    }
}
