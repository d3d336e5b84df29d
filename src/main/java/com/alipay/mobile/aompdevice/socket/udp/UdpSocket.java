/*
 * Wraps one UDP endpoint: its id, its creation options, a DatagramSocket created lazily by open
 * and released by close, and an optional listening server. open and close are synchronized on the
 * instance, so a close cannot interleave with socket creation.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import com.alipay.mobile.nebula.util.H5Log;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.MulticastSocket;

final class UdpSocket {

    /** can be null, if no udpServer created. */
    UdpListeningServer server;

    private final SocketParam socketParam;
    DatagramSocket socket;
    final String socketId;

    UdpSocket(String socketId, SocketParam socketParam) {
        this.socketParam = socketParam;
        this.socket = null;
        this.socketId = socketId;
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("socketId=").append(socketId);
        sb.append(", socket=");
        NetworkBinder.appendSocketDescription(socket, sb);
        sb.append(", server=").append(server);
        sb.append(", socketParam=").append(socketParam);

        return sb.toString();
    }

    /**
     * Does nothing if the socket is already open. A Wi‑Fi binding failure is only logged, so the
     * socket is kept either way. socket is assigned only after every step succeeds, so the finally
     * block closes a half-built socket when setBroadcast or another step throws.
     */
    final synchronized void open(int port) throws IOException {
        if (socket != null) {
            return;
        }

        DatagramSocket s = null;
        SocketParam p = socketParam;
        try {
            if (p.multicast) {
                s = new MulticastSocket(port);
            } else {
                s = new DatagramSocket(port);
            }
            s.setBroadcast(p.broadcast);
            if (p.bindToWifi) {
                NetworkBinder.bindDatagramToWifi(s);
            }
            socket = s;
            H5Log.d("UdpSocket", "socket created: " + toString());
        } finally {
            if (socket == null && s != null) {
                s.close();
            }
        }
    }

    /**
     * Stops the server before closing the socket, so the receive thread sees running false and
     * treats the resulting SocketException as a normal exit instead of sending an error. Each step
     * is skipped when already done, so close can be called again.
     */
    final synchronized void close() {
        H5Log.d("UdpSocket", "close socket: " + toString());
        if (server != null) {
            server.stop();
            server = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }


    static final class SocketParam {
        final boolean multicast;
        final boolean broadcast;
        final boolean bindToWifi;

        SocketParam(boolean multicast, boolean broadcast, boolean bindToWifi) {
            this.multicast = multicast;
            this.broadcast = broadcast;
            this.bindToWifi = bindToWifi;
        }

        @Override
        public String toString() {
            return "SocketParam{" +
                    "multicast=" + multicast +
                    ", broadcast=" + broadcast +
                    ", bindToWifi=" + bindToWifi +
                    '}';
        }

    }

}
