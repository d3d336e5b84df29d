/*
 * Keeps a process-wide registry of UDP sockets keyed by app id and socket id. It is backed by a
 * ConcurrentHashMap, so callers on different threads can add, look up and remove entries without
 * locking. Sockets can be removed one at a time, per app, or all at once. The registry only stores
 * UdpSocket objects and never opens or closes them.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class SocketRegistry {
    private final ConcurrentMap<SocketKey, UdpSocket> sockets = new ConcurrentHashMap<>();

    static SocketRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SocketRegistry() {
    }


    /**
     * Creates a fresh UdpSocket whose socket stays null until open is called. An entry already
     * under the same key is replaced, and the displaced one is not returned.
     */
    final void addSocket(SocketKey key, UdpSocket.SocketParam socketParam) {
        UdpSocket udpSocket = new UdpSocket(key.socketId, socketParam);
        sockets.put(key, udpSocket);
    }

    final UdpSocket getSocket(SocketKey key) {
        return sockets.get(key);
    }

    final UdpSocket removeSocket(SocketKey key) {
        return sockets.remove(key);
    }

    /**
     * Removes each entry whose appId matches and returns the removed sockets. ConcurrentHashMap's
     * iterator supports remove, and entries added during the walk may or may not be seen.
     */
    final List<UdpSocket> removeByAppId(String appId) {
        List<UdpSocket> result = new ArrayList<>();
        Iterator<Map.Entry<SocketKey, UdpSocket>> iterator = sockets.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SocketKey, UdpSocket> next = iterator.next();
            SocketKey key = next.getKey();
            if (key.appId.equals(appId)) {
                iterator.remove();
                result.add(next.getValue());
            }
        }
        return result;
    }

    /**
     * Returns a HashMap copy of all entries and then clears the map. When the map is empty it
     * returns the shared immutable empty map, so callers must not modify the result in that case.
     */
    final Map<SocketKey, UdpSocket> takeAll() {
        if (sockets.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<SocketKey, UdpSocket> old = new HashMap<>(sockets);
        sockets.clear();
        return old;
    }


    static final class SocketKey {
        final String appId;
        final String socketId;

        SocketKey(String appId, String socketId) {
            this.appId = appId;
            this.socketId = socketId;
        }

        /**
         * TextUtils.equals treats two nulls as equal, so keys with null ids still match each
         * other.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof SocketKey)) {
                return false;
            }
            SocketKey that = (SocketKey) o;
            return TextUtils.equals(appId, that.appId) && TextUtils.equals(socketId, that.socketId);
        }

        @Override
        public int hashCode() {
            // Null ids hash as 0, so with both null the result is 31 * 31 = 961.
            int result = 31 + (appId != null ? appId.hashCode() : 0);
            result = 31 * result + (socketId != null ? socketId.hashCode() : 0);
            return result;
        }

        /**
         * Compact form for logs, e.g. Key{app1:s1}, versus toString's Key{appId='app1',
         * socketId=s1}.
         */
        public final String describe() {
            return "Key{" +
                    appId +
                    ":" + socketId +
                    "}";
        }

        @Override
        public String toString() {
            return "Key{" +
                    "appId='" + appId + '\'' +
                    ", socketId=" + socketId +
                    '}';
        }
    }


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that thread-safe without locks.
     */
    private static final class InstanceHolder {
        private static SocketRegistry INSTANCE = new SocketRegistry();
    }



}
