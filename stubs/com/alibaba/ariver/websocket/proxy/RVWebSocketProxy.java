package com.alibaba.ariver.websocket.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's WebSocket proxy (the host registers it); no member is called in this build. */
public interface RVWebSocketProxy extends Proxiable {
}
