// Stand-in for the WindVane web container's WebViewClient (plain system behaviour); a finished page
// is announced on the event service.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        IWVWebView wv = view instanceof IWVWebView ? (IWVWebView) view : null;
        WVEventService.getInstance().onEvent(WVEventService.PAGE_FINISHED, new WVEventContext(wv, url));
    }
}
