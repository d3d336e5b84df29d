package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.websocket.proxy.RVWebSocketProxy;

/** The WebSocket proxy; nothing calls it in this build. */
public class NebulaWebSocketProxyImpl implements RVWebSocketProxy {
}
