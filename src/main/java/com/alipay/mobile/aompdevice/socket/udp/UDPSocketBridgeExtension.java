/*
 * Exposes UDP socket actions to mini-app pages: create, bind, close and send, keyed in
 * SocketRegistry by the caller's appId plus a page-chosen socketId. Create replies through the
 * bridge callback and registers synchronously. Bind, close and send check their arguments on the
 * calling thread, then submit the socket work to a shared OrderedExecutor, tagged with the key's
 * describe() string. Their failures reach the page as UDPSocketError events pushed through
 * sendToWeb, which needs the App given by setNode and an active page. Sockets still registered are
 * closed when their app is destroyed and in onFinalized.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppDestroyPoint;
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
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

public class UDPSocketBridgeExtension implements AppDestroyPoint, BridgeExtension, NodeAware<App>, SocketBridge {
    private static final String TAG = "UDPSocketBridgeExtension#";
    /**
     * 控制日志
     */
    static final boolean DEBUG = true;
    // service 参数
    // 创建 UDPSocket
    private static final String KEY_MULTICAST = "multicast";
    /**
     * Used both as a create option (SocketParam) and as the enableBroadcast flag handed to the
     * listening server on bind.
     */
    private static final String KEY_BROADCAST = "broadcast";
    private static final String KEY_BIND_TO_WIFI = "bindToWifi"; // 绑定到 WLAN 网络
    // 绑定端口用的 tag 参数
    private static final String KEY_TAG = "tag";
    // 发送数据的时候传递的参数
    private static final String KEY_DATA = "data";

    /**
     * UDPSocketClose 事件
     */
    private static final String EVENT_UDP_SOCKET_CLOSE = "UDPSocketClose";
    /**
     * UDPSocketError 事件
     */
    private static final String EVENT_UDP_SOCKET_ERROR = "UDPSocketError";
    /**
     * UDPSocketListening 事件
     */
    static final String EVENT_UDP_SOCKET_LISTENING = "UDPSocketListening";
    /**
     * UDPSocketMessage 事件
     */
    static final String EVENT_UDP_SOCKET_MESSAGE = "UDPSocketMessage";

    // 事件参数
    static final String KEY_SOCKET_ID = "socketId";
    /**
     * Event payload keys; KEY_SOCKET_ID, KEY_ERROR_CODE and KEY_ERROR_MESSAGE make up every
     * UDPSocketError payload built by sendErrorEvent.
     */
    static final String KEY_ERROR_CODE = "error";
    static final String KEY_ERROR_MESSAGE = "errorMessage";
    static final String KEY_MESSAGE = "message";
    static final String KEY_ADDRESS = "address";
    static final String KEY_ADDRESS_FAMILY = "family";
    static final String KEY_PORT = "port";
    static final String KEY_SIZE = "size";
    static final String KEY_OFFSET = "offset";
    static final String KEY_LENGTH = "length";

    /**
     * 当前 App
     */
    private App mCurrentApp;
    /**
     * Fetched lazily on the first enqueueOrdered call and reused for every later task.
     */
    private OrderedExecutor mOrderedExecutor;

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Unlike the other actions, validation failures here go back through the callback with error
     * 3, not as events. Only the socket options are recorded under the key. The DatagramSocket is
     * opened later, by bind or send, when udpSocket.socket is still null.
     */
    @ActionFilter
    public void createUDPSocket(@BindingApiContext ApiContext apiContext, @BindingCallback BridgeCallback callback,
                                @BindingParam(KEY_SOCKET_ID) String socketId,
                                @BindingParam(KEY_MULTICAST) boolean multicast,
                                @BindingParam(KEY_BROADCAST) boolean broadcast,
                                @BindingParam(KEY_BIND_TO_WIFI) boolean bindToWifi) {
        H5Log.d(TAG, "createUDPSocket() called with: socketId = [" + socketId + "], multicast = [" + multicast + "], broadcast = [" + broadcast + "], bindToWifi = [" + bindToWifi + "]");
        // 校验
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            callback.sendBridgeResponse(BridgeResponse.newError(3, "Invalid appId: " + appId));
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.newError(3, "Invalid socketId: " + socketId));
            return;
        }

        // Any Throwable from building the params or registering them is answered with
        // UNKNOWN_ERROR instead of propagating to the bridge.
        try {
            final UdpSocket.SocketParam socketParam = new UdpSocket.SocketParam(multicast, broadcast, bindToWifi);
            final SocketRegistry.SocketKey socketKey = new SocketRegistry.SocketKey(appId, socketId);
            SocketRegistry.getInstance().addSocket(socketKey, socketParam);
            if (DEBUG) {
                H5Log.d(TAG, "createUDPSocket succeed");
            }
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        } catch (Throwable t) {
            H5Log.e(TAG, "fail create socket", t);
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }

    }

    /**
     * Port defaults to 0 when the page omits it, and 0 passes checkPortRange. Argument errors are
     * pushed as UDPSocketError events; the callback is only answered on success.
     */
    @ActionFilter
    public void bindUDPSocket(@BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback,
                              @BindingParam(KEY_SOCKET_ID) final String socketId,
                              @BindingParam(value = KEY_PORT, intDefault = 0) final int port,
                              @BindingParam(KEY_BROADCAST) final boolean enableBroadcast,
                              @BindingParam(KEY_TAG) final String tag) {
        H5Log.d(TAG, "bindUDPSocket() called with: apiContext = [" + apiContext + "], socketId = [" + socketId + "], port = [" + port + "], broadcast = [" + enableBroadcast + "], tag = [" + tag + "]");
        // 参数校验
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            sendErrorEvent(3, "Invalid appId", socketId, null);
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            sendErrorEvent(3, "Invalid socketId: " + socketId, socketId, null);
            return;
        }

        if (!checkPortRange(port)) {
            sendErrorEvent(2, "Port out of range: " + port, socketId, null);
            return;
        }

        final SocketRegistry.SocketKey key = new SocketRegistry.SocketKey(appId, socketId);
        // The lookup, open and server setup run later on the executor, so a close or send
        // submitted afterwards for the same key gets the same order tag.
        enqueueOrdered("bindUDPSocket", key, new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "bindUDPSocket run");
                // 获取 UDPSocket
                final UdpSocket udpSocket = SocketRegistry.getInstance().getSocket(key);
                if (udpSocket == null) {
                    sendErrorEvent(60000, "no matching socket", socketId, null);
                    return;
                }

                // Checks and assignments of the socket and its server happen under the UdpSocket
                // monitor.
                synchronized (udpSocket) {
                    // createSocket
                    final DatagramSocket allocatedSocket = udpSocket.socket;
                    if (allocatedSocket != null) {
                        // 想要绑定的端口和已经占用的端口不同
                        if (port != 0 && port != allocatedSocket.getLocalPort()) {
                            sendErrorEvent(60102, "socket already created, can only bound to port " + allocatedSocket.getLocalPort() + ", pass 0 as port number", udpSocket.socketId, null);
                            return;
                        }

                        // 已绑定
                        if (allocatedSocket.isBound() && udpSocket.server != null) {
                            sendErrorEvent(60103, "duplicate request, already bound to " + allocatedSocket.getLocalPort(), udpSocket.socketId, null);
                            return;
                        }
                    } else {
                        try {
                            udpSocket.open(port);
                        } catch (IOException e) {
                            sendErrorEvent(60100, "fail create socket", udpSocket.socketId, e);
                            return;
                        }
                    }

                    // bind
                    if (udpSocket.server != null) {
                        H5Log.e(TAG, "unexpected listening server: " + udpSocket);
                        udpSocket.server.stop();
                    }
                    udpSocket.server = new UdpListeningServer(UDPSocketBridgeExtension.this, udpSocket, enableBroadcast, tag);
                }

                udpSocket.server.start(); // release lock before start

                JSONObject result = new JSONObject();
                result.put(KEY_SOCKET_ID, socketId);
                // Reports the socket's local port, not the requested one, so a request with port 0
                // learns the port actually in use.
                result.put(KEY_PORT, udpSocket.socket.getLocalPort());
                callback.sendJSONResponse(result);
            }
        });
    }

    /**
     * Argument errors become events, as in bind. The socket is removed from the registry before
     * closing, so later queued tasks for this key find nothing and report 60000.
     */
    @ActionFilter
    public void closeUDPSocket(@BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback, @BindingParam(KEY_SOCKET_ID) final String socketId) {
        H5Log.d(TAG, "closeUDPSocket() called with: apiContext = [" + apiContext + "], socketId = [" + socketId + "]");
        // 参数校验
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            sendErrorEvent(3, "Invalid appId", socketId, null);
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            sendErrorEvent(3, "Invalid socketId: " + socketId, socketId, null);
            return;
        }

        final SocketRegistry.SocketKey key = new SocketRegistry.SocketKey(appId, socketId);
        enqueueOrdered("closeUDPSocket", key, new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "closeUDPSocket run");
                // 获取 UDPSocket
                final UdpSocket udpSocket = SocketRegistry.getInstance().removeSocket(key);
                if (udpSocket == null) {
                    sendErrorEvent(60000, "no matching socket", socketId, null);
                    return;
                }

                // 关闭 socket
                try {
                    // A close failure is reported as 60101 and the success response is skipped,
                    // but the UDPSocketClose event below is still sent.
                    udpSocket.close();
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    if (DEBUG) {
                        H5Log.d(TAG, "socket closed: " + socketId);
                    }
                } catch (Throwable t) {
                    H5Log.e(TAG, "fail close socket: " + udpSocket, t);
                    sendErrorEvent(60101, "close socket fail", udpSocket.socketId, t);
                }

                // The close event goes out whether or not close succeeded; sendToWeb repeats the
                // null check on the app.
                if (mCurrentApp != null) {
                    JSONObject object = new JSONObject();
                    object.put(KEY_SOCKET_ID, socketId);
                    sendToWeb(EVENT_UDP_SOCKET_CLOSE, object, null);
                }
            }
        });
    }

    /**
     * The address is resolved on the calling thread before queuing, so a bad host is reported as
     * error 2 without touching the socket.
     */
    @ActionFilter
    public void sendUDPMessage(@BindingApiContext ApiContext apiContext, @BindingCallback final BridgeCallback callback, @BindingParam(KEY_SOCKET_ID) final String socketId,
                               @BindingParam(KEY_ADDRESS) final String remoteAddress, @BindingParam(KEY_PORT) final int remotePort,
                               @BindingParam(KEY_LENGTH) final Integer dataLength,
                               @BindingParam(KEY_OFFSET) final Integer dataOffset,
                               @BindingParam(KEY_MESSAGE) final Object message) {
        H5Log.d(TAG, "sendUDPMessage() called with: socketId = [" + socketId + "], address = [" + remoteAddress + "], port = [" + remotePort + "], length = [" + dataLength + "], offset = [" + dataOffset + "], message = [" + message + "]");
        // 参数校验
        final String appId = apiContext.getAppId();
        if (TextUtils.isEmpty(appId)) {
            sendErrorEvent(3, "Invalid appId", socketId, null);
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            sendErrorEvent(3, "Invalid socketId: " + socketId, socketId, null);
            return;
        }

        final InetAddress address;
        try {
            address = InetAddress.getByName(remoteAddress);
        } catch (Throwable t) {
            sendErrorEvent(2, "Invalid address: " + remoteAddress, socketId, t);
            return;
        }

        if (!checkPortRange(remotePort)) {
            sendErrorEvent(2, "Port out of range: " + remotePort, socketId, null);
            return;
        }

        final SocketRegistry.SocketKey key = new SocketRegistry.SocketKey(appId, socketId);
        enqueueOrdered("sendUDPMessage", key, new Runnable() {
            @Override
            public void run() {
                H5Log.d(TAG, "sendUDPMessage run");
                // 获取 UDPSocket
                final UdpSocket udpSocket = SocketRegistry.getInstance().getSocket(key);
                if (udpSocket == null) {
                    sendErrorEvent(60000, "no matching socket", socketId, null);
                    return;
                }

                final byte[] buf;
                // The offset and length from the page apply only to byte[] messages; a String is
                // always sent whole.
                Integer msgOffset = dataOffset;
                Integer msgLength = dataLength;

                if (message instanceof String) {
                    // String payloads are encoded with the platform default charset via
                    // getBytes().
                    buf = ((String) message).getBytes();
                    msgOffset = 0;
                    msgLength = buf.length;
                } else if (message instanceof byte[]) {
                    buf = (byte[]) message;

                    // If either offset or length is missing, the whole array is sent.
                    if (msgOffset == null || msgLength == null) {
                        msgOffset = 0;
                        msgLength = buf.length;
                    } else {
                        // Example: with a 10-byte array, offset 4 and length 6 pass (4+6 = 10);
                        // length 7 fails with error 2.
                        if (msgOffset < 0 || msgLength < 0 || msgOffset + msgLength > buf.length) {
                            sendErrorEvent(2, "Invalid offset or length: offset=" + msgOffset + ", length=" + msgLength + ", byte[].length=" + buf.length, socketId, null);
                            return;
                        }
                    }
                } else {
                    sendErrorEvent(2, "Invalid message type: " + message, socketId, null);
                    return;
                }

                // Catches an empty string or an empty array as well as an explicit length of 0.
                if (msgLength == 0) {
                    sendErrorEvent(2, "No data to send", socketId, null);
                    return;
                }

                // A socket that was never bound is opened with port 0 here, so sending works
                // without bind; no listening server is created on this path.
                DatagramSocket datagramSocket = udpSocket.socket;
                if (datagramSocket == null) {
                    try {
                        udpSocket.open(0);
                        datagramSocket = udpSocket.socket;
                    } catch (IOException e) {
                        sendErrorEvent(60100, "Fail create socket: " + e, socketId, null);
                        return;
                    }
                }

                // Reached, for example, when the socket object was closed but is still held by the
                // registry; reported as 60104.
                if (datagramSocket.isClosed()) {
                    sendErrorEvent(60104, "Socket closed", socketId, null);
                    return;
                }

                if (DEBUG) {
                    H5Log.d(TAG, "sendUDPMessage, HexString=" + ByteHexUtil.toHexString(buf, msgOffset, msgLength));
                }
                try {
                    final DatagramPacket packet = new DatagramPacket(buf, msgOffset, msgLength, address, remotePort);
                    datagramSocket.send(packet);

                    // Success is answered only after send returns; any Throwable from packet
                    // creation or send becomes 60105.
                    callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    if (DEBUG) {
                        H5Log.d(TAG, "message sent to " + remoteAddress + ":" + remotePort + " by socketId=" + socketId);
                    }
                } catch (Throwable t) {
                    H5Log.e(TAG, "fail send packet", t);
                    sendErrorEvent(60105, "fail send packet: " + t, socketId, t);
                }
            }
        });
    }

    /**
     * Removes every socket registered under the destroyed app's id and closes each one. A failing
     * close is logged and the loop moves on to the next socket.
     */
    @Override
    public void onAppDestroy(App app) {
        if (DEBUG) {
            H5Log.d(TAG, "onAppDestroy: " + app);
        }

        // 关闭 socket
        if (app == null) {
            return;
        }

        String appId = app.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Sockets are taken out of the registry before closing, so none of them can be reached by
        // tasks queued later.
        List<UdpSocket> unfinished = SocketRegistry.getInstance().removeByAppId(appId);
        if (!unfinished.isEmpty()) {
            H5Log.e(TAG, "appId " + appId + " leaked unclosed udp socket: " + unfinished.size());
            for (UdpSocket udpSocket : unfinished) {
                H5Log.e(TAG, "leaked socket: " + udpSocket);
                try {
                    udpSocket.close();
                } catch (Throwable t) {
                    H5Log.e(TAG, "fail close socket: " + udpSocket, t);
                }
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    /**
     * Closes whatever takeAll hands back, each socket in its own try so one failing close does not
     * stop the rest.
     */
    @Override
    public void onFinalized() {
        // 关闭所有未关闭的 socket
        H5Log.d(TAG, "onFinalized");

        Map<SocketRegistry.SocketKey, UdpSocket> unfinished = SocketRegistry.getInstance().takeAll();
        if (unfinished.isEmpty()) {
            return;
        }

        for (Map.Entry<SocketRegistry.SocketKey, UdpSocket> entry : unfinished.entrySet()) {
            H5Log.e(TAG, "leaked unclosed socket: " + entry);
            UdpSocket udpSocket = entry.getValue();
            try {
                udpSocket.close();
            } catch (Throwable t) {
                H5Log.e(TAG, "fail close socket: " + udpSocket, t);
            }
        }
    }

    /**
     * A null reference or a cleared referent is ignored, leaving any previously set app in place.
     */
    @Override
    public void setNode(WeakReference<App> nodeReference) {
        if (nodeReference == null) {
            return;
        }

        App node = nodeReference.get();
        if (node == null) {
            return;
        }

        mCurrentApp = node;
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    /**
     * 发送消息到前端
     */
    @Override
    public void sendToWeb(final String eventName, final JSONObject params, SendToWorkerCallback callback) {
        // Events are dropped, and only logged, when no app is set, params is null, or the app has
        // no active page.
        if (mCurrentApp == null || params == null) {
            H5Log.e(TAG, "fail send to web: " + mCurrentApp);
            return;
        }

        // Params are wrapped under "data" and pushed to the active page's render through
        // EngineUtils.sendPushWorkMessage.
        Page page = mCurrentApp.getActivePage();
        if (page != null) {
            JSONObject object = new JSONObject();
            object.put("data", params);
            if (DEBUG) {
                String msg;
                try {
                    msg = params.toJSONString();
                } catch (Throwable t) {
                    H5Log.w(TAG, "fail to json: " + t);
                    msg = "<fail to json>";
                }

                H5Log.d(TAG, "sendToRender: " + eventName + ": " + msg);
            }
            EngineUtils.sendPushWorkMessage(page.getRender(), eventName, object, callback);
        } else {
            H5Log.e(TAG, "fail send to web, no active page");
        }
    }

    /**
     * Error events share sendToWeb's delivery rules, so with no app or active page the error is
     * only logged.
     */
    @Override
    public void sendErrorEvent(int errorCode, String errorMsg, String socketId, Throwable t) {
        if (DEBUG) {
            H5Log.e(TAG, "ErrorEvent: socketId=" + socketId + ", code=" + errorCode + ", msg=" + errorMsg, t);
        }
        JSONObject object = new JSONObject();
        object.put(KEY_SOCKET_ID, socketId);
        object.put(KEY_ERROR_CODE, errorCode);
        // With a Throwable, its toString is appended; e.g. sendErrorEvent(60100, "fail create
        // socket", id, e) gives "fail create socket: " plus e.toString().
        object.put(KEY_ERROR_MESSAGE, (t == null) ? errorMsg : (errorMsg + ": " + t));
        sendToWeb(EVENT_UDP_SOCKET_ERROR, object, null);
    }

    /**
     * On first use, the TaskScheduleService is looked up through the launcher's micro application
     * context and one OrderedExecutor is acquired from it.
     */
    private void enqueueOrdered(String opTag, SocketRegistry.SocketKey key, Runnable task) {
        H5Log.d(TAG, "enqueueOrdered() called with: tag = [" + opTag + "], key = [" + key + "]");
        // Every task for one appId and socketId pair is submitted under the same describe() string
        // as its order tag.
        String orderTag = key.describe();
        if (mOrderedExecutor == null) {
            String name = TaskScheduleService.class.getName();
            TaskScheduleService service = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
            mOrderedExecutor = service.acquireOrderedExecutor();
        }
        mOrderedExecutor.submit(orderTag, task);
    }

    /**
     * Accepts 0 through 65535 inclusive: 65535 passes, 65536 and -1 fail. 0 is also accepted as a
     * send destination port.
     */
    private static boolean checkPortRange(int port) {
        return port >= 0 && port <= 65535;
    }
}
