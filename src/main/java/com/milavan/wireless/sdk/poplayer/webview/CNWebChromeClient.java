/*
 * Chrome client for the poplayer web view that adds nothing to WVUCWebChromeClient; both
 * constructors pass straight to the parent.
 */
package com.milavan.wireless.sdk.poplayer.webview;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;

public class CNWebChromeClient extends WVUCWebChromeClient {

    public CNWebChromeClient() {
        super();
    }

    public CNWebChromeClient(Context context) {
        super(context);
    }
}
