package com.milavan.minisdk.proxy;

import com.alibaba.ariver.integration.proxy.impl.DefaultBridgeInterceptProxyImpl;

/**
 * Bridge interceptor of the mini-programs: every JSAPI call goes through.
 */
public class MiniRVBridgeInterceptProxy extends DefaultBridgeInterceptProxyImpl {
}
