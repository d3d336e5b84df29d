// Stand-in for the WindVane web view's UI helper (loading and error views).
package android.taobao.windvane.view;

import android.webkit.WebView;

public class WVUIModel {
    public static final String ERROR_PAGE = "about:blank";
    private final WebView webView;

    public WVUIModel(WebView webView) {
        this.webView = webView;
    }

    /** Replaces the failed page with a blank error page. */
    public void loadErrorPage() {
        webView.loadUrl(ERROR_PAGE);
    }
}
