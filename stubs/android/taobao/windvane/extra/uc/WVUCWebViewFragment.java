// Stand-in for the WindVane fragment on the UC web core: the WVWebViewFragment with a WVUCWebView
// and UC clients.
package android.taobao.windvane.extra.uc;

import android.app.Activity;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;

public class WVUCWebViewFragment extends WVWebViewFragment {
    public WVUCWebViewFragment() {
    }

    public WVUCWebViewFragment(Activity activity) {
        super(activity);
    }

    @Override
    protected WVWebView createWebView(Activity activity) {
        return new WVUCWebView(activity);
    }

    @Override
    public WVUCWebView getWebView() {
        return (WVUCWebView) super.getWebView();
    }
}
