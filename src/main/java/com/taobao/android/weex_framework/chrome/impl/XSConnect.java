/*
 * Wraps one WebSocket session to the debug server and forwards its open, text, close and error
 * events to the XSConnectManager that created it. The manager owns all connection state, and this
 * class keeps nothing beyond that reference.
 */
package com.taobao.android.weex_framework.chrome.impl;

import android.util.Log;

import com.taobao.android.weex_framework.jws.client.WebSocketClient;
import com.taobao.android.weex_framework.jws.drafts.Draft_6455;
import com.taobao.android.weex_framework.jws.extensions.permessage_deflate.PerMessageDeflateExtension;
import com.taobao.android.weex_framework.jws.handshake.ServerHandshake;
import com.taobao.android.weex_framework.util.MUSLog;

import java.net.URI;

public class XSConnect extends WebSocketClient {

    private static final boolean VERBOSE = false;
    private final XSConnectManager mConnectManager;

    public XSConnect(String url, XSConnectManager connectManager) {
        // Handshakes with the RFC 6455 draft and offers per-message deflate compression.
        // URI.create throws on a malformed url, which XSConnectManager.run catches and reports.
        super(URI.create(url), new Draft_6455(new PerMessageDeflateExtension()));
        Log.i("XSDebugger", "debug server Connecting: " + url);
        mConnectManager = connectManager;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.i("XSDebugger", "debug server connected: " + getRemoteSocketAddress());
        MUSLog.makeToast("Debug Link Succ");
        // Lets the manager mark itself connected and flush its queued sticky messages over this
        // socket.
        mConnectManager.onConnect();
    }

    @Override
    public void onMessage(String message) {
        mConnectManager.onServerMsg(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("XSDebugger", "debug server close: " + getRemoteSocketAddress() + ", reason: " + reason + ", close by: " + (remote ? "remote" : "local"));
        MUSLog.makeToast("Debug Link Closed, reason: " + reason);
        mConnectManager.onDisconnect();
    }

    @Override
    public void onError(Exception ex) {
        // Errors are only logged; connection state is reset solely through onClose.
        Log.e("XSDebugger", "debug server error: ", ex);
    }

}
