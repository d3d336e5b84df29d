package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app JS worker's proxy to the web kernel's native core library (a host). */
public interface V8Proxy extends Proxiable {
    String getWebViewCoreSoPath();

    boolean unzipWebViewCoreSo();

    boolean removeWebViewCore();

    int quickVerifyWebViewCoreSo(String path);
}
