// Stand-in for the WindVane chrome client of the UC web core; the UC core is not here, so it is
// the system-WebView WVWebChromeClient.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebChromeClient;

public class WVUCWebChromeClient extends WVWebChromeClient {
    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        super(context);
    }
}
