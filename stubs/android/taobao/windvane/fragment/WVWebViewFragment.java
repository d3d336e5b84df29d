// Stand-in for the WindVane web container's fragment: a WVWebView that loads the URL given in the
// arguments (key URL), with the clients the host sets.
package android.taobao.windvane.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.WVWebChromeClient;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WVWebViewFragment extends Fragment {
    public static final String URL = "url";

    protected Activity mActivity;
    private WVWebView webView;
    private WVWebViewClient webViewClient;
    private WVWebChromeClient webChromeClient;

    public WVWebViewFragment() {
    }

    public WVWebViewFragment(Activity activity) {
        mActivity = activity;
    }

    public void setWebViewClient(WVWebViewClient client) {
        webViewClient = client;
        if (webView != null && client != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setWebchormeClient(WVWebChromeClient client) {
        webChromeClient = client;
        if (webView != null && client != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void setWebChormeClient(WVWebChromeClient client) {
        setWebchormeClient(client);
    }

    public WebView getWebView() {
        if (webView == null) {
            Activity activity = mActivity != null ? mActivity : getActivity();
            if (activity != null) {
                webView = createWebView(activity);
                if (webViewClient != null) {
                    webView.setWebViewClient(webViewClient);
                }
                if (webChromeClient != null) {
                    webView.setWebChromeClient(webChromeClient);
                }
            }
        }
        return webView;
    }

    /** Makes the fragment's web view; a UC fragment makes a UC web view. */
    protected WVWebView createWebView(Activity activity) {
        return new WVWebView(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = getWebView();
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(URL);
        if (view != null && url != null) {
            view.loadUrl(url);
        }
        return view;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
