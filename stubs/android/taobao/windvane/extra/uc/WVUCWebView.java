// Stand-in for the WindVane web view on the UC web core; the UC core is not here, so it is the
// system-WebView WVWebView.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

public class WVUCWebView extends WVWebView {
    public WVUCWebView(Context context) {
        super(context);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
