/* Stand-in for the WebSocket client the page debugger uses, handed on to the served Java-WebSocket library. */
package com.taobao.android.weex_framework.jws.client;

import com.taobao.android.weex_framework.jws.drafts.Draft_6455;
import com.taobao.android.weex_framework.jws.handshake.ServerHandshake;

import java.net.URI;

public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {
    public WebSocketClient(URI serverUri, Draft_6455 draft) {
        super(serverUri, draft);
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    @Override
    public void onOpen(final org.java_websocket.handshake.ServerHandshake handshakedata) {
        onOpen(new ServerHandshake() {
            @Override
            public short getHttpStatus() {
                return handshakedata.getHttpStatus();
            }

            @Override
            public String getHttpStatusMessage() {
                return handshakedata.getHttpStatusMessage();
            }
        });
    }
}
