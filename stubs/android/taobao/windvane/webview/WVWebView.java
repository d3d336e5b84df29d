// Stand-in for the WindVane web container's WebView (system WebView; no WindVane core here).
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;

public class WVWebView extends com.uc.webview.export.WebView implements IWVWebView {
    private android.taobao.windvane.view.WVUIModel wvUIModel;

    public android.taobao.windvane.view.WVUIModel getWvUIModel() {
        if (wvUIModel == null) {
            wvUIModel = new android.taobao.windvane.view.WVUIModel(this);
        }
        return wvUIModel;
    }

    public WVWebView(Context context) {
        super(context);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final java.util.Map<String, Object> jsObjects = new java.util.HashMap<>();

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void fireEvent(String eventName, String data) {
        android.taobao.windvane.jsbridge.WVCallBackContext.fireEvent(this, eventName, data);
    }

    /** Keeps a native object that bridge calls of this page can reach by name. */
    @Override
    public void addJsObject(String name, Object object) {
        jsObjects.put(name, object);
    }

    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    public void refresh() {
        getWvUIModel().hideErrorPage();
        reload();
    }

    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
