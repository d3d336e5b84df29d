/*
 * Exposes TCP client sockets to mini-app JavaScript through four bridge actions. Create registers
 * a TcpSocket under an (appId, socketId) key, connect opens it and starts a listener thread, send
 * writes bytes, and close removes the socket and shuts it. Only argument checks run on the calling
 * thread; the socket work is submitted to an OrderedExecutor under the socket's key string, so
 * every call for one socket shares one queue key. Success goes back through the bridge callback,
 * while failures and lifecycle changes are pushed to the active page as TCPSocketError,
 * TCPSocketConnect and TCPSocketClose events via sendToWeb. The app node from setNode is the state
 * every event needs, and onFinalized closes whatever sockets the registry still holds.
 */
package com.alipay.mobile.aompdevice.socket.tcp;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompdevice.socket.ByteHexUtil;
import com.alipay.mobile.aompdevice.socket.SocketBridge;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

public class TCPSocketBridgeExtension implements BridgeExtension, NodeAware<App>, SocketBridge {
    /**
     * A compile-time true constant, so every guarded log below runs, including the hex dump of
     * each outgoing payload.
     */
    static final boolean DEBUG = true;
    private static final String TAG = "TCPSocketBridgeExtension#";
    static final String KEY_SOCKET_ID = "socketId";
    private static final String KEY_ERROR_CODE = "error";
    private static final String KEY_ERROR_MESSAGE = "errorMessage";
    private static final String KEY_DATA = "data";
    private static final String KEY_BIND_TO_WIFI = "bindToWifi";
    private static final String KEY_TIMEOUT = "timeout";
    static final String KEY_MESSAGE = "message";
    static final String KEY_OFFSET = "offset";
    static final String KEY_LENGTH = "length";
    static final String KEY_ADDRESS = "address";
    static final String KEY_PORT = "port";
    static final String KEY_SIZE = "size";
    static final String KEY_ADDRESS_FAMILY = "family";
    private static final String EVENT_TCP_SOCKET_ERROR = "TCPSocketError";
    private static final String EVENT_TCP_SOCKET_CLOSE = "TCPSocketClose";
    private static final String EVENT_TCP_SOCKET_CONNECT = "TCPSocketConnect";
    static final String EVENT_TCP_SOCKET_MESSAGE = "TCPSocketMessage";
    /**
     * Acquired lazily on the first enqueueOrdered call and reused for every later task of this
     * extension instance.
     */
    private OrderedExecutor mOrderedExecutor;
    /**
     * Set by setNode and kept as a strong reference; while it is null, every event from sendToWeb
     * and sendErrorEvent is dropped after a log line.
     */
    private App mCurrentApp;

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    /**
     * Registers a TcpSocket whose java.net.Socket is not built yet; connectTCPSocket creates it
     * later. Unlike the other actions, validation failures here answer through the callback (code
     * 5 for appId, 3 for socketId) instead of an error event, and any throw during registration
     * becomes UNKNOWN_ERROR.
     */
    @ActionFilter
    public void createTCPSocket(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback,
            @BindingParam(KEY_SOCKET_ID) String socketIdStr,
            @BindingParam(KEY_BIND_TO_WIFI) boolean bindToWifi
    ) {
        if (DEBUG) {
            H5Log.d(TAG, "createTCPSocket() called with: socketId = [" + socketIdStr + "], bindToWifi = [" + bindToWifi + "]");
        }
        String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            callback.sendBridgeResponse(BridgeResponse.newError(5, "invalid appId"));
            return;
        }
        if (TextUtils.isEmpty(socketIdStr)) {
            callback.sendBridgeResponse(BridgeResponse.newError(3, "Invalid socketId: " + socketIdStr));
            return;
        }

        // ok
        try {
            // add a pending socket
            final TcpSocketRegistry.SocketKey new_socketKey = new TcpSocketRegistry.SocketKey(appId, socketIdStr);
            final TcpSocket.SocketParams new_socketParams = new TcpSocket.SocketParams(bindToWifi);
            // The extension itself is passed as the SocketBridge, so listener messages and errors
            // for this socket flow back through sendToWeb and sendErrorEvent.
            final TcpSocket socketSession = new TcpSocket(new_socketKey.socketId, new_socketParams, this);
            TcpSocketRegistry.getInstance().register(new_socketKey, socketSession);
            if (DEBUG) {
                H5Log.d(TAG, "added pending socket: " + new_socketKey);
            }
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } catch (Throwable e) {
            H5Log.e(TAG, "fail create socket", e);
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    /**
     * Checks arguments synchronously and reports each failure only as a TCPSocketError event: 3
     * for appId or socketId, 2 for address, port or timeout. It then returns without answering the
     * callback. The connect itself runs later on the ordered executor, which sends SUCCESS from
     * there. The timeout defaults to 20000 and goes to Socket.connect as milliseconds, where 0
     * means waiting without limit.
     */
    @ActionFilter
    public void connectTCPSocket(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback,
            @BindingParam(KEY_SOCKET_ID) String socketIdStr,
            @BindingParam(value = KEY_ADDRESS, stringDefault = "") final String address,
            @BindingParam(value = KEY_PORT, intDefault = 0) final int port,
            @BindingParam(value = KEY_TIMEOUT, intDefault = 20000) final int timeout
    ) {
        if (DEBUG) {
            H5Log.d(TAG, "connectTCPSocket() called with: socketId = [" + socketIdStr +
                    "], address = [" + address + "], port = [" + port + "], timeout = [" + timeout + "]");
        }
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            this.sendErrorEvent(3, "Invalid appId: " + appId,
                    socketIdStr, null);
            return;
        }
        if (TextUtils.isEmpty(socketIdStr)) {
            this.sendErrorEvent(3, "Invalid socketId: " + socketIdStr,
                    socketIdStr, null);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            this.sendErrorEvent(2, "Invalid address: " + address,
                    socketIdStr, null);
            return;
        }
        // Example: port 65536 fails checkPortRange and gives error 2, while 0 and 65535 both pass.
        if (!checkPortRange(port)) {
            this.sendErrorEvent(2, "Port out of range: " + port,
                    socketIdStr, null);
            return;
        }
        if (timeout < 0) {
            this.sendErrorEvent(2, "timeout must be >= 0",
                    socketIdStr, null);
            return;
        }

        final TcpSocketRegistry.SocketKey socketKey = new TcpSocketRegistry.SocketKey(appId, socketIdStr);
        final String pSocketIdStr = socketIdStr;
        this.enqueueOrdered("connectTCPSocket", socketKey, new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    H5Log.d(TAG, "connectTCPSocket run");
                }
                final TcpSocket socketInfo = TcpSocketRegistry.getInstance().get(socketKey);
                if (socketInfo == null) {
                    sendErrorEvent(60000, "no matching socket",
                            pSocketIdStr, null);
                    return;
                }
                Socket socket = socketInfo.socket;
                // The socket is built here on the first connect, or again after a failed connect,
                // because TcpSocket.close sets the field back to null while the entry stays
                // registered.
                if (socket == null) {
                    socketInfo.createSocket();
                    socket = socketInfo.socket;
                }
                // A socket that was closed when its listener loop ended stays registered and is
                // reported here as 60104 rather than reused.
                if (socket.isClosed()) {
                    sendErrorEvent(60104, "socket closed", pSocketIdStr, null);
                    return;
                }
                if (!socket.isConnected()) {
                    // The check is repeated under the TcpSocket monitor, the same lock its
                    // synchronized createSocket, startListening and close take, so only the holder
                    // of that lock can reach connect for this socket.
                    synchronized (socketInfo) {
                        if (!socket.isConnected()) {
                            try {
                                socket.connect(new InetSocketAddress(address, port), timeout);
                                if (DEBUG) H5Log.d(TAG, "connected to " + address + ":" + port +
                                        ", localPort=" + socket.getLocalPort());
                                // The listener starts only after connect succeeds, since it reads
                                // the socket's input stream; the connect event then reports the
                                // local port the OS assigned.
                                socketInfo.startListening();
                                // send TCPSocketConnect
                                JSONObject eventData = new JSONObject();
                                eventData.put(KEY_SOCKET_ID, pSocketIdStr);
                                eventData.put(KEY_PORT, socket.getLocalPort());
                                sendToWeb(EVENT_TCP_SOCKET_CONNECT, eventData, null);
                            } catch (Exception e) {
                                // connect failed
                                sendErrorEvent(60200, "fail connect to " +
                                        address + ":" + port, pSocketIdStr, e);
                                try {
                                    // Closing the TcpSocket marks any listener exited and nulls
                                    // its socket, so a later connect for the same key builds a
                                    // fresh Socket instead of reusing the failed one.
                                    socketInfo.close();
                                } catch (Throwable t) {
                                    H5Log.e(TAG, "fail close socket on " + e, t);
                                }
                                return;
                            }
                        }
                    }
                } else {
                    // An already connected socket is only logged; the call still answers SUCCESS
                    // and sends no second connect event.
                    H5Log.e(TAG, "already connected");
                }
                // ok
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
        });
    }

    /**
     * Uses the same synchronous checks as connect. The queued task removes the entry from the
     * registry before inspecting it, so once it runs every later action on this key gets 60000,
     * even if this call then reports "socket not created" or a close failure.
     */
    @ActionFilter
    public void closeTCPSocket(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback,
            @BindingParam(KEY_SOCKET_ID) final String socketIdStr
    ) {
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            this.sendErrorEvent(3, "Invalid appId: " + appId,
                    socketIdStr, null);
            return;
        }
        if (TextUtils.isEmpty(socketIdStr)) {
            this.sendErrorEvent(3, "Invalid socketId: " + socketIdStr,
                    socketIdStr, null);
            return;
        }

        final TcpSocketRegistry.SocketKey socketKey = new TcpSocketRegistry.SocketKey(appId, socketIdStr);
        this.enqueueOrdered("closeTCPSocket", socketKey, new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    H5Log.d(TAG, "closeTCPSocket run");
                }
                final TcpSocket socketInfo = TcpSocketRegistry.getInstance().remove(socketKey);
                if (socketInfo == null) {
                    sendErrorEvent(60000, "no matching socket",
                            socketIdStr, null);
                    return;
                }
                Socket socket = socketInfo.socket;
                if (socket == null) {
                    // socket not created
                    sendErrorEvent(3, "socket not created",
                            socketIdStr, null);
                    return;
                }
                // An already closed socket skips the close event but still answers SUCCESS.
                if (socket.isClosed()) {
                    if (DEBUG) {
                        H5Log.d(TAG, "already closed");
                    }
                } else {
                    // do close socket
                    try {
                        // Closing the raw socket makes the listener thread's blocking read fail
                        // with a SocketException, which ends that thread; the close event is sent
                        // only if close itself returns normally.
                        socket.close();
                        JSONObject eventData = new JSONObject();
                        eventData.put(KEY_SOCKET_ID, socketIdStr);
                        sendToWeb(EVENT_TCP_SOCKET_CLOSE, eventData, null);
                    } catch (IOException e) {
                        sendErrorEvent(60101, "fail close socket",
                                socketIdStr, e);
                        return;
                    }
                }
                // ok
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
        });
    }

    /**
     * Accepts a String or a byte[] message and sends it with one write and flush on the executor
     * thread. The socket must already be connected when the queued task runs, else 60201 is
     * reported.
     */
    @ActionFilter
    public void sendTCPMessage(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback,
            @BindingParam(KEY_SOCKET_ID) final String socketIdStr,
            @BindingParam(KEY_LENGTH) final Integer length,
            @BindingParam(KEY_OFFSET) final Integer offset,
            @BindingParam(KEY_MESSAGE) final Object message
    ) {

        String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            this.sendErrorEvent(3, "Invalid appId: " + appId,
                    socketIdStr, null);
            return;
        }
        if (TextUtils.isEmpty(socketIdStr)) {
            this.sendErrorEvent(3, "Invalid socketId: " + socketIdStr,
                    socketIdStr, null);
            return;
        }

        final String pSocketIdStr = socketIdStr;
        final TcpSocketRegistry.SocketKey socketKey = new TcpSocketRegistry.SocketKey(appId, socketIdStr);
        this.enqueueOrdered("sendTCPMessage", socketKey, new Runnable() {
            @Override
            public void run() {
                if (DEBUG) {
                    H5Log.d(TAG, "sendTCPMessage run");
                }
                final TcpSocket socketInfo = TcpSocketRegistry.getInstance().get(socketKey);
                if (socketInfo == null) {
                    sendErrorEvent(60000, "no matching socket",
                            pSocketIdStr, null);
                    return;
                }
                Socket socket = socketInfo.socket;
                if (socket == null || !socket.isConnected()) {
                    sendErrorEvent(60201, "not connected", pSocketIdStr, null);
                    return;
                }
                // do send
                byte[] messageBuffer;
                int messageOffset;
                int messageLength;
                if (message instanceof String) {
                    String stringMessage = (String) message;
                    // String payloads are encoded with the platform default charset, which is
                    // UTF-8 on Android, and are always sent whole; offset and length are ignored
                    // for them.
                    messageBuffer = stringMessage.getBytes();
                    messageOffset = 0;
                    messageLength = messageBuffer.length;

                } else if (message instanceof byte[]) {
                    messageBuffer = (byte[]) message;
                    // offset and length are only used when both are given
                    if (offset != null && length != null) {
                        // message buffer given, must check offset range
                        if (offset < 0 || length < 0 || offset + length > messageBuffer.length) {
                            sendErrorEvent(2, "Invalid offset or length: offset=" +
                                    offset + ", length=" + length + ", byte[].length=" + messageBuffer.length, pSocketIdStr, null);
                            return;
                        }
                        messageOffset = offset;
                        messageLength = length;
                    } else {
                        messageOffset = 0;
                        messageLength = messageBuffer.length;
                    }
                } else {
                    sendErrorEvent(2, "Invalid message type: " + message,
                            pSocketIdStr, null);
                    return;
                }
                // check length
                if (messageLength == 0) {
                    sendErrorEvent(2, "No data to send",
                            pSocketIdStr, null);
                    return;
                }
                if (DEBUG) H5Log.d(TAG, "sendTCPMessage, HexString=" +
                        ByteHexUtil.toHexString(messageBuffer, messageOffset, messageLength));
                try {
                    // Any throw from getting the stream, writing or flushing is reported as 60105,
                    // and the callback then gets no response.
                    OutputStream outputStream = socket.getOutputStream();
                    outputStream.write(messageBuffer, messageOffset, messageLength);
                    outputStream.flush();
                    if (DEBUG) H5Log.d(TAG, "send succeed");

                } catch (Throwable e) {
                    sendErrorEvent(60105, "send failed", pSocketIdStr, e);
                    return;
                }
                // ok
                callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            }
        });
    }

    /**
     * Ignores a null or cleared reference, so the last live app seen stays current.
     */
    @Override
    public void setNode(WeakReference<App> appWeakReference) {
        if (appWeakReference == null) {
            return;
        }
        App app = appWeakReference.get();
        if (app == null) {
            return;
        }
        this.mCurrentApp = app;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    /**
     * Drains whatever the registry still holds and closes each entry, logging it as leaked; a
     * failure on one socket is logged and does not stop the rest.
     */
    @Override
    public void onFinalized() {
        if (DEBUG) {
            H5Log.d(TAG, "onFinalized");
        }
        Map<TcpSocketRegistry.SocketKey, TcpSocket> remainSocketMap = TcpSocketRegistry
                .getInstance().drain();
        if (remainSocketMap.isEmpty()) {
            return;
        }
        for (Map.Entry<TcpSocketRegistry.SocketKey, TcpSocket> entry : remainSocketMap.entrySet()) {
            H5Log.e(TAG, "leaked unclosed socket: " + entry);
            TcpSocket socket = entry.getValue();
            try {
                socket.close();
            } catch (Throwable e) {
                H5Log.e(TAG, "fail close socket: " + socket, e);
            }
        }
    }

    /**
     * Wraps the payload under a data key and pushes it to the render of the app's active page.
     * With no app, no payload or no active page, the event is dropped after a log line, so events
     * raised before setNode are lost.
     */
    @Override
    public void sendToWeb(String event, JSONObject eventData, SendToWorkerCallback webCallback) {
        final App app = this.mCurrentApp;
        if (app == null || eventData == null) {
            H5Log.e(TAG, "fail send to web: " + this.mCurrentApp);
            return;
        }
        final Page activePage = app.getActivePage();
        if (activePage == null) {
            H5Log.e(TAG, "fail send to web, no active page");
            return;
        }
        // format send data
        JSONObject sendData = new JSONObject();
        sendData.put(KEY_DATA, eventData);
        if (DEBUG) {
            String dataJson = "<fail to json>";
            try {
                dataJson = eventData.toJSONString();
            } catch (Throwable e) {
                H5Log.w(TAG, "fail to json: " + e);
            }
            H5Log.d(TAG, "sendToRender: " + event + ": " + dataJson);
        }
        // do send event
        EngineUtils.sendPushWorkMessage(activePage.getRender(), event, sendData, webCallback);
    }

    /**
     * Builds the TCPSocketError payload with socketId, error and errorMessage. When a throwable is
     * given, its toString is appended after ": ", e.g. "send failed: " followed by the exception
     * text for code 60105.
     */
    @Override
    public void sendErrorEvent(int errorCode, String errorMessage, String expectedSocketId,
                               Throwable throwable) {
        H5Log.e(TAG, "ErrorEvent: socketId=" + expectedSocketId +
                ", code=" + errorCode + ", msg=" + errorMessage, throwable);

        JSONObject eventData = new JSONObject();
        eventData.put(KEY_SOCKET_ID, expectedSocketId);
        eventData.put(KEY_ERROR_CODE, errorCode);
        eventData.put(KEY_ERROR_MESSAGE, throwable != null ? errorMessage + ": " + throwable : errorMessage);
        // send to web
        this.sendToWeb(EVENT_TCP_SOCKET_ERROR, eventData, null);
    }

    /**
     * Looks up TaskScheduleService on first use to obtain the OrderedExecutor, then submits the
     * task under the key's string form, so every action for one (appId, socketId) pair goes to the
     * same executor key.
     */
    private void enqueueOrdered(String tag, TcpSocketRegistry.SocketKey socketKey, Runnable runnable) {
        if (DEBUG) {
            H5Log.d(TAG, "enqueueOrdered() called with: tag = [" + tag + "], key = [" + socketKey + "]");
        }
        String orderedKey = socketKey.toKeyString();
        if (mOrderedExecutor == null) {
            TaskScheduleService taskScheduleService = (TaskScheduleService)
                    LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(TaskScheduleService.class.getName());
            mOrderedExecutor = taskScheduleService.acquireOrderedExecutor();
        }
        mOrderedExecutor.submit(orderedKey, runnable);
    }

    /**
     * Accepts 0 through 0xFFFF (65535) inclusive.
     */
    private static boolean checkPortRange(int port) {
        return port >= 0 && port <= 0xFFFF;
    }

}
