/* Stand-in for the WindVane event service: where an event came from (the web view and its URL). */
package android.taobao.windvane.service;

import android.taobao.windvane.webview.IWVWebView;

public class WVEventContext {
    public final IWVWebView webView;
    public final String url;

    public WVEventContext(IWVWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
