package com.milavan.sdk.common.weex.extend.module;

import com.milavan.sdk.common.constants.CNUrls;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * The "event" module of Weex pages: openURL opens a page address or router URL.
 */
public class CNWXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        if (url == null || url.isEmpty() || mWXSDKInstance == null) {
            return;
        }
        CNUrls.nav2Page(mWXSDKInstance.getContext(), url);
    }
}
