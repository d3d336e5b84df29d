// Stand-in for the WindVane web view's UI helper (loading and error views).
package android.taobao.windvane.view;

import android.webkit.WebView;

public class WVUIModel {
    public static final String ERROR_PAGE = "about:blank";
    private final WebView webView;
    private android.view.View errorView;

    public WVUIModel(WebView webView) {
        this.webView = webView;
    }

    /** The view the host shows in place of a page that failed to load. */
    public void setErrorView(android.view.View errorView) {
        this.errorView = errorView;
    }

    /** Replaces the failed page with a blank error page, covered by the host's error view if set. */
    public void loadErrorPage() {
        webView.loadUrl(ERROR_PAGE);
        if (errorView != null && errorView.getParent() == null) {
            webView.addView(errorView, new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Takes the error view away again before a reload. */
    public void hideErrorPage() {
        if (errorView != null && errorView.getParent() == webView) {
            webView.removeView(errorView);
        }
    }
}
