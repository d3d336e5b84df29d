/*
 * Opens a found URL in the H5 page only after SessionTypeUtil.checkSession accepts the context and
 * URL. Before starting the page, it passes the URL's __webview_options__ query value to
 * H5Util.showTitleBar.
 */
package com.milavan.sdk.router;

import android.content.Context;
import android.net.Uri;

import com.milavan.sdk.checker.SessionTypeUtil;
import com.milavan.sdk.common.util.H5Util;

/**
 * 打开url串
 */
public class HttpTargetFoundObserver extends com.milavan.phoenix.HttpTargetFoundObserver {
    @Override
    public void onHandleURL(Context context, String targetURL, Integer requestCode) {
        //再进行登陆和权限判断
        if (SessionTypeUtil.checkSession(context, targetURL)) {
            Uri uri = Uri.parse(targetURL);
            String options = uri.getQueryParameter("__webview_options__");
            H5Util.showTitleBar(options);
            H5Util.startPage(targetURL);
        }
    }
}
