// Stand-in for the WindVane chrome client of the UC web core; the UC core is not here, so it is
// the system-WebView WVWebChromeClient. The system title callback is passed on to the UC-typed one.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebChromeClient;

import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WVWebChromeClient {
    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        if (view instanceof WebView) {
            onReceivedTitle((WebView) view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }
}
