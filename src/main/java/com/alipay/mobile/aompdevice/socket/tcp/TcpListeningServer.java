/*
 * Runs the receive loop for one connected TcpSocket on a TaskScheduleService thread. start
 * launches it once, and run reads the socket's input stream until end of stream or an error. Each
 * chunk read is forwarded through the SocketBridge as a TCPSocketMessage event with the remote
 * address, family, port and size. The volatile running flag, cleared by markExited from
 * TcpSocket.close, lets run tell a deliberate close from a real failure when the blocking read
 * throws; failures go to the bridge with code 3.
 */
package com.alipay.mobile.aompdevice.socket.tcp;

import android.os.Build;

import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompdevice.socket.AddressUtils;
import com.alipay.mobile.aompdevice.socket.ByteHexUtil;
import com.alipay.mobile.aompdevice.socket.SocketBridge;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TCP监听器
 */

final class TcpListeningServer implements Runnable {
    private final SocketBridge eventSink;
    private final TcpSocket session;
    /**
     * Guards start so the loop is scheduled at most once per instance, even when startListening is
     * called again.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set before the task is scheduled, and cleared by markExited either from TcpSocket.close or
     * when run finishes.
     */
    private volatile boolean running = false;

    TcpListeningServer(SocketBridge eventSink, TcpSocket session) {
        this.eventSink = eventSink;
        this.session = session;
    }

    final void start() {
        if (!this.started.compareAndSet(false, true)) {
            H5Log.e("TcpListeningServer", "already started");
            return;
        }
        TaskScheduleService lTaskScheduleService = (TaskScheduleService) LauncherApplicationAgent
                .getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        String threadName;
        Socket socket = this.session.socket;
        if (socket != null) {
            threadName = "TcpListeningServer-" + socket.getLocalPort() + "-" + this.session.socketId;
        } else {
            threadName = "tcp-listener: " + this.session.socketId;
        }
        // running must be true before the thread runs, otherwise its first SocketException would
        // be taken for a deliberate close and not reported.
        this.running = true;
        // The thread name carries the local port and socket id when the socket exists.
        lTaskScheduleService.execute(TaskScheduleService.ScheduleType.RPC, this, threadName);
        H5Log.d("TcpListeningServer", "tcp listen thread started: " + this.session.toString());
    }

    final void markExited() {
        RVLogger.d("TcpListeningServer", "exit thread");
        this.running = false;
    }

    @Override
    public final void run() {
        TcpSocket socketInfo = this.session;
        Socket socket = socketInfo.socket;
        if (socket == null) {
            this.reportError("unexpected: fail receive message, socket is null: " + socketInfo,
                    null);
            return;
        }
        H5Log.d("TcpListeningServer", "Listen thread started: " + socketInfo);
        InputStream inStream = null;
        try {
            inStream = socket.getInputStream();
            final byte[] bytes = new byte[2048];
            int bytesRead;
            // Each event carries exactly what one read returned, at most 2048 bytes, so chunk
            // boundaries follow arrival rather than the peer's writes: a 5000-byte send may reach
            // the page as 2048, 2048 and 904 bytes, or in other splits.
            while ((bytesRead = inStream.read(bytes)) != -1) {
                H5Log.d("TcpListeningServer", "received " + bytesRead + " bytes");
                // The buffer is reused by the next read, so each chunk is copied into its own
                // array before it is handed on.
                byte[] byteData = new byte[bytesRead];
                System.arraycopy(bytes, 0, byteData, 0, bytesRead);
                this.handleReceivedData2(socketInfo, socket, byteData);
            }
        } catch (SocketException e) {
            // markExited clears running before the socket is closed, so a SocketException then is
            // a normal exit; with running still true, it is reported as an error.
            if (!this.running) {
                // 主动关闭，正常退出
                H5Log.d("TcpListeningServer", "socket closed, exit normally: " + socketInfo);
            } else {
                this.reportError("receive message error", e);
            }
        } catch (Throwable e) {
            this.reportError("receive message error", e);
        } finally {
            H5Log.d("TcpListeningServer", "tcp listen thread ended, running=" + this.running);
            if (inStream != null) {
                try {
                    // Closing a socket's input stream also closes the socket, so once the loop
                    // ends for any reason the socket is closed even though its entry stays
                    // registered.
                    inStream.close();
                } catch (IOException ioExp) {
                    H5Log.e("TcpListeningServer", "fail close input stream for " + socketInfo);
                }
            }
            this.markExited();
        }
    }

    @Override
    public final String toString() {
        final InetAddress socketLocalAddr = this.session.socket != null ?
                this.session.socket.getLocalAddress() : null;
        return "TcpListeningServer started=" + started + ", running=" + this.running
                + ", " + "addr=" + socketLocalAddr;
    }

    private void reportError(String errorMessage, Throwable throwable) {
        this.eventSink.sendErrorEvent(3, errorMessage,
                this.session.socketId, throwable);
    }

    /**
     * The UTF-8 and hex text is built only for logging. The event itself sends the raw bytes
     * wrapped by RVByteBufferHelper as message, with remoteInfo describing the peer, and the
     * socketId lets the page match the event to its socket.
     */
    private void handleReceivedData2(TcpSocket socketSession, Socket socket, byte[] byteData) {
        H5Log.d("TcpListeningServer", "handleReceivedData() called with: socket = [" + socket +
                "], byteDataLen = [" + byteData.length + "]");
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("text: ");
        try {
            String utf8String;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                utf8String = new String(byteData, StandardCharsets.UTF_8);
            } else {
                //noinspection CharsetObjectCanBeUsed
                utf8String = new String(byteData, "UTF-8");
            }
            logBuilder.append(utf8String);
            logBuilder.append('\n');
        } catch (Throwable ignored) {
            logBuilder.append("<not string>, ");
        }
        logBuilder.append("hex: ");
        logBuilder.append(ByteHexUtil.toHexString(byteData));
        final String logMessage = logBuilder.toString();
        H5Log.d("TcpListeningServer", "onTcpMessage, " + logMessage);
        final JSONObject remoteInfo = new JSONObject();
        final InetAddress remoteAddr = socket.getInetAddress();
        final String addrFamily = AddressUtils.getAddressFamily(remoteAddr);
        remoteInfo.put(TCPSocketBridgeExtension.KEY_ADDRESS, remoteAddr.getHostAddress());
        remoteInfo.put(TCPSocketBridgeExtension.KEY_ADDRESS_FAMILY, addrFamily);
        remoteInfo.put(TCPSocketBridgeExtension.KEY_PORT, socket.getPort());
        remoteInfo.put(TCPSocketBridgeExtension.KEY_SIZE, byteData.length);
        // send to render, receive message
        JSONObject eventData = new JSONObject();
        eventData.put("remoteInfo", remoteInfo);
        eventData.put(TCPSocketBridgeExtension.KEY_MESSAGE, RVByteBufferHelper.wrap(byteData, byteData.length));
        // must put socket id
        eventData.put(TCPSocketBridgeExtension.KEY_SOCKET_ID, socketSession.socketId);
        eventSink.sendToWeb(TCPSocketBridgeExtension.EVENT_TCP_SOCKET_MESSAGE, eventData, null);
    }


}
