/*
 * Holds the state of one TCP socket: its id, whether to bind to Wi-Fi, the lazily built
 * java.net.Socket and the listener that reads from it. createSocket, startListening and close
 * synchronize on this object, the same monitor connectTCPSocket locks. close nulls both fields, so
 * the same entry can later build a new socket.
 */
package com.alipay.mobile.aompdevice.socket.tcp;

import com.alipay.mobile.aompdevice.socket.SocketBridge;
import com.alipay.mobile.aompdevice.socket.udp.NetworkBinder;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.IOException;
import java.net.Socket;

/**
 * socket管理/监听
 */

final class TcpSocket {
    final String socketId;

    private final SocketParams params;
    /**
     * Package-private and read without the lock by the extension; it is null until createSocket
     * runs and again after close.
     */
    Socket socket;
    private TcpListeningServer server;
    private final SocketBridge eventSink;


    TcpSocket(String socketId, SocketParams params, SocketBridge eventSink) {
        this.socketId = socketId;
        this.params = params;
        this.socket = null;
        this.eventSink = eventSink;
    }

    @Override
    public final String toString() {
        return "socketId=" + socketId +
                ", socket=" + socket +
                ", server=" + server +
                ", socketParams=" + params;
    }

    final synchronized void startListening() {
        H5Log.d("TcpSocket", "startListeningServer() called");
        // An existing server is reused, so a repeat call before close only logs "already started";
        // after close, a new server is built.
        if (this.server == null) {
            this.server = new TcpListeningServer(this.eventSink, this);
        }
        this.server.start();
    }

    final synchronized void createSocket() {
        if (this.socket == null) {
            this.socket = new Socket();
            // 绑定到wifi
            if (this.params != null && this.params.bindToWifi) {
                NetworkBinder.bindSocketToWifi(this.socket);
            }
            H5Log.d("TcpSocket", "created socket: " + this.socket);
        }
    }

    /**
     * Marks the listener exited before closing the socket, so the read that then fails is taken as
     * a normal exit; a second call finds both fields null and does nothing.
     */
    final synchronized void close() throws IOException {
        H5Log.d("TcpSocket", "close socket: " + this.toString());
        // 停止服务
        if (this.server != null) {
            this.server.markExited();
            this.server = null;
        }
        // 关闭套接字
        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    final static class SocketParams {
        final boolean bindToWifi;

        SocketParams(boolean bindToWifi) {
            this.bindToWifi = bindToWifi;
        }

        @Override
        public final String toString() {
            return "SocketParams{" +
                    "bindToWifi=" + bindToWifi +
                    '}';
        }
    }
}
