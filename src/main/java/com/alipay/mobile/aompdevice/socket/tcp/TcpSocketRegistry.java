/*
 * Keeps one process-wide table of TCP sockets keyed by app id plus socket id. It is backed by a
 * ConcurrentHashMap, so register, get and remove can run on different threads. The single instance
 * is built on the first getInstance call through a holder class. drain hands back everything
 * registered and empties the table.
 */
package com.alipay.mobile.aompdevice.socket.tcp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class TcpSocketRegistry {
    private final ConcurrentMap<SocketKey, TcpSocket> sockets = new ConcurrentHashMap<>();

    static TcpSocketRegistry getInstance() {
        return TcpSocketRegistry.InstanceHolder.INSTANCE;
    }

    private TcpSocketRegistry() {
    }

    final void register(SocketKey socketKey, TcpSocket tcpSocket) {
        sockets.put(socketKey, tcpSocket);
    }

    final TcpSocket get(SocketKey socketKey) {
        return sockets.get(socketKey);
    }

    final TcpSocket remove(SocketKey socketKey) {
        return sockets.remove(socketKey);
    }

    /**
     * Returns the shared immutable empty map when nothing is registered. Otherwise it copies the
     * entries into a new HashMap and then clears the table, so the caller owns the returned map.
     */
    final Map<SocketKey, TcpSocket> drain() {
        if (sockets.isEmpty()) {
            return Collections.emptyMap();
        }

        final Map<SocketKey, TcpSocket> copy = new HashMap<>(sockets);
        sockets.clear();

        return copy;
    }

    /**
     * Value key: two keys are equal when both appId and socketId match by equals. Both fields are
     * dereferenced, so neither may be null.
     */
    static final class SocketKey {
        final String appId;
        final String socketId;

        SocketKey(String appId, String socketId) {
            this.appId = appId;
            this.socketId = socketId;
        }

        @Override
        public final boolean equals(Object obj) {
            if (!(obj instanceof SocketKey)) {
                return false;
            }

            final SocketKey other = (SocketKey) obj;
            return appId.equals(other.appId) && socketId.equals(other.socketId);
        }

        @Override
        public final int hashCode() {
            // Hash is 31*(31+appId hash)+socketId hash; for ids "a" and "b" that is 31*(31+97)+98
            // = 4066.
            final int hashCode = 31 + appId.hashCode();
            return 31 * hashCode + socketId.hashCode();
        }

        public final String toKeyString() {
            return "Key{" + appId + ":" + socketId + "}";
        }

        @Override
        public final String toString() {
            return "Key{appId='" + appId + '\'' + ", socketId=" + socketId + '}';
        }
    }

    /**
     * The class is loaded only when getInstance first reads INSTANCE, so the registry is created
     * lazily.
     */
    private static final class InstanceHolder {
        private static TcpSocketRegistry INSTANCE = new TcpSocketRegistry();
    }
}
