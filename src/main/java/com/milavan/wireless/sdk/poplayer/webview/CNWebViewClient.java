/*
 * Web view client that only forwards its Context to WVUCWebViewClient, adding no behaviour.
 */
package com.milavan.wireless.sdk.poplayer.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;

public class CNWebViewClient extends WVUCWebViewClient {

    public CNWebViewClient(Context context) {
        super(context);
    }
}
