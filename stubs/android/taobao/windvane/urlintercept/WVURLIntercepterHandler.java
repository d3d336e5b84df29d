package android.taobao.windvane.urlintercept;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/** Stand-in for WindVane's URL interceptor: returns true when it has handled the URL a page is about to open. */
public interface WVURLIntercepterHandler {
    boolean doURLIntercept(Context context, IWVWebView webView, String url, WVURLInterceptData.URLInfo urlInfo);
}
