/* Stand-in for the WebSocket client the page debugger uses, handed on to the served Java-WebSocket library. */
package com.taobao.android.weex_framework.jws.handshake;

public interface ServerHandshake {
    short getHttpStatus();

    String getHttpStatusMessage();
}
