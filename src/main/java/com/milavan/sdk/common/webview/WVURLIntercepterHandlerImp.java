/*
 * URL intercept handler that WVWebviewActivity registers. It reports every URL as not intercepted,
 * so no URL is diverted here, and the context given to the constructor is not kept.
 */
package com.milavan.sdk.common.webview;

import android.content.Context;
import android.taobao.windvane.urlintercept.WVURLInterceptData;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.taobao.windvane.webview.IWVWebView;

public class WVURLIntercepterHandlerImp implements WVURLIntercepterHandler {

    public WVURLIntercepterHandlerImp(Context context) {
    }

    @Override
    public boolean doURLIntercept(final Context context, final IWVWebView webView, final String url, WVURLInterceptData.URLInfo urlInfo) {
        boolean hasIntercepted = false;

        return hasIntercepted;
    }
}
