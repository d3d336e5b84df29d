/*
 * Forwards the Cube SDK's calls about the UC WebView core library to the V8Proxy service. Finding,
 * unzipping, removing and verifying the library all reuse the V8 worker's handling, and its
 * results are returned unchanged.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.antfin.cube.platform.handler.ICKUCServiceHandler;

public class UCServiceHandlerAdapter implements ICKUCServiceHandler {
    @Override
    public String getWebViewUCLibraryPath() {
        return getV8Proxy().getWebViewCoreSoPath();
    }

    @Override
    public boolean unzipJSILibrary() {
        return getV8Proxy().unzipWebViewCoreSo();
    }

    @Override
    public boolean removeJSILibrary() {
        return getV8Proxy().removeWebViewCore();
    }

    @Override
    public int verifyJSILibrary(String s) {
        return getV8Proxy().quickVerifyWebViewCoreSo(s);
    }

    /**
     * Looks up the proxy through RVProxy on every call, so the adapter keeps no reference to it.
     */
    private V8Proxy getV8Proxy(){
        return RVProxy.get(V8Proxy.class);
    }
}
