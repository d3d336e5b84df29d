// Stand-in for the WindVane JS bridge's callback handle of one page call: success and error
// results are sent back to the page's bridge script through the web view.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webview;
    private final String token;

    public WVCallBackContext(IWVWebView webview) {
        this(webview, null);
    }

    public WVCallBackContext(IWVWebView webview, String token) {
        this.webview = webview;
        this.token = token;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public String getToken() {
        return token;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        success(result == null ? "{}" : result.toJsonString());
    }

    public void success(String data) {
        callback("onSuccess", data, false);
    }

    public void successAndKeepAlive(String data) {
        callback("onSuccess", data, true);
    }

    public void error() {
        error(new WVResult(WVResult.FAIL));
    }

    public void error(WVResult result) {
        error(result == null ? "{}" : result.toJsonString());
    }

    public void error(String data) {
        callback("onFailure", data, false);
    }

    private void callback(String kind, String data, boolean keepAlive) {
        if (webview == null) {
            return;
        }
        String script = "javascript:window.WindVane&&window.WindVane." + kind + "(" + JSONObject.quote(String.valueOf(token))
                + "," + JSONObject.quote(data == null ? "{}" : data) + "," + keepAlive + ");";
        webview.evaluateJavascript(script);
    }

    /** Sends event {@code event} with JSON {@code data} to the page in {@code webview}. */
    public static void fireEvent(IWVWebView webview, String event, String data) {
        if (webview == null || event == null) {
            return;
        }
        String script = "javascript:window.WindVane&&window.WindVane.fireEvent(" + JSONObject.quote(event) + ","
                + JSONObject.quote(data == null ? "{}" : data) + ");";
        webview.evaluateJavascript(script);
    }
}
