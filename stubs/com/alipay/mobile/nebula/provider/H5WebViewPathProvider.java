package com.alipay.mobile.nebula.provider;

import android.content.Context;

/** Stand-in for the H5 container's provider of the folder the third-party web kernel is installed in; registered by the kernel's module of the host. */
public interface H5WebViewPathProvider {
    String getWebViewPath(Context context);
}
