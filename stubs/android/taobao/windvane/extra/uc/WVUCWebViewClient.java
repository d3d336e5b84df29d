// Stand-in for the WindVane web view client of the UC web core; the UC core is not here, so it is
// the system-WebView WVWebViewClient.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;

public class WVUCWebViewClient extends WVWebViewClient {
    public WVUCWebViewClient(Context context) {
        super(context);
    }
}
