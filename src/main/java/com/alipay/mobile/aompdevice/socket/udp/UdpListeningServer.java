/*
 * Runs a receive loop for one UdpSocket on a TaskScheduleService thread and forwards each datagram
 * to the web layer through SocketBridge. start schedules run once. run announces
 * UDPSocketListening with the local port, then receives until running is cleared, sending
 * UDPSocketMessage for each packet and error events for failures. An optional Wi‑Fi multicast lock
 * is held while the loop runs and is released by stop, which both UdpSocket.close and the end of
 * run call.
 */
package com.alipay.mobile.aompdevice.socket.udp;

import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.bytebuffer.RVByteBufferHelper;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompdevice.socket.AddressUtils;
import com.alipay.mobile.aompdevice.socket.ByteHexUtil;
import com.alipay.mobile.aompdevice.socket.SocketBridge;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.nebula.util.H5Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

final class UdpListeningServer implements Runnable {
    private final SocketBridge listener;
    private final UdpSocket udpSocket;
    private final boolean acquireLock;
    private final String lockTagPrefix;
    /**
     * Makes sure the runnable is scheduled at most once per instance. It is never reset, so a
     * stopped server cannot be started again.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    
    /**
     * This flag is volatile, and stop() only clears it. A thread blocked in receive() only
     * leaves when UdpSocket.close() closes the socket.
     */
    private volatile boolean running = false;
    /**
     * Set on the listening thread and cleared by releaseMulticastLock, which may run on whichever
     * thread calls UdpSocket.close.
     */
    private WifiManager.MulticastLock wifiLock = null;


    UdpListeningServer(SocketBridge listener, UdpSocket udpSocket, boolean acquireLock, String lockTagPrefix) {
        this.listener = listener;
        this.udpSocket = udpSocket;
        this.acquireLock = acquireLock;
        this.lockTagPrefix = lockTagPrefix;
    }

    /**
     * running is set before scheduling so the loop's first check sees true, and a second call only
     * logs. The thread name carries the local port and socket id, with a fallback name when the
     * socket is null; in that case run sends an error and returns.
     */
    final void start() {
        if (!started.compareAndSet(false,  true)) {
            H5Log.e("UdpListeningServer", "already started");
            return;
        }

        running = true;
        TaskScheduleService schedule = (TaskScheduleService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        DatagramSocket socket = udpSocket.socket;
        String threadName;
        if (socket != null) {
            threadName = "UdpListeningServer-" + socket.getLocalPort() + "-" + udpSocket.socketId;
        } else {
            threadName = "tcp-listener: " + udpSocket.socketId;
        }
        schedule.execute(TaskScheduleService.ScheduleType.RPC, this, threadName);

        H5Log.d("UdpListeningServer", "udp listen thread started: " + udpSocket.toString());
    }

    /**
     * A repeated call finds wifiLock already null and only resets the flag again.
     */
    final void stop() {
        RVLogger.d("UdpListeningServer", "exit thread");
        running = false;
        releaseMulticastLock();
    }


	@Override
	public void run() {
        final UdpSocket udpSocket = this.udpSocket;
        DatagramSocket socket = udpSocket.socket;
        // The socket reference is read once. If it is null, error 3 is sent and the method returns
        // without announcing UDPSocketListening.
        if (socket == null) {
            sendError(3, "unexpected, socket is null: " + udpSocket, null);
            return;
        }
        H5Log.d("UdpListeningServer", "Listen thread started: " + udpSocket);

        // A lock failure is reported as error 68000 but does not stop listening.
        if (acquireLock) {
            try {
                acquireMulticastLock(udpSocket, socket);
            } catch (Throwable e) {
                sendError(68000, "acquire multicast lock fail", e);
            }
        }

        try {
            // The size stays fixed for the whole loop; see getBufferSize for the clamp.
            int bufferSize = getBufferSize(socket);
            H5Log.d("UdpListeningServer", "buffer size=" + bufferSize);

            JSONObject result = new JSONObject();
            result.put("socketId", udpSocket.socketId);
            result.put("port", socket.getLocalPort());
            listener.sendToWeb("UDPSocketListening", result, null);

            while (running) {
                // A new packet is made on each pass because receive shrinks a packet's length to
                // the last datagram received, so reusing one packet would cap later reads; the
                // payload is copied out in handlePacket anyway.
                byte[] buffer = new byte[bufferSize];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);

                try {
                    socket.receive(request);
                    handlePacket(request, udpSocket);
                } catch (SocketException e) {
                    if (running) {
                        sendError(3, "receive message error", e);
                    } else {
                        H5Log.d("UdpListeningServer", "exit normally");
                        return;
                    }
                } catch (Throwable e) {
                    sendError(3, "receive message error", e);
                }

            }
        } finally {
            H5Log.d("UdpListeningServer", "udp listen thread ended, running=" + running);
            // Calling stop here releases the multicast lock however the loop ends.
            stop();
        }
    }
    
    @Override
    public String toString() {
    	InetAddress addr = null;
        if (udpSocket.socket != null) {
            addr = udpSocket.socket.getLocalAddress();
        }
		return "UdpListeningServer started=" + started + ", running=" + running + ", addr=" + addr;
    }

    private void sendError(int errorCode, String errString, Throwable e) {
        listener.sendErrorEvent(errorCode, errString, udpSocket.socketId, e);
    }

    /**
     * The tag is the prefix (or UdpListen when there is none), then the socket id and local port,
     * e.g. UdpListen:s1-5000. The lock is made non-reference-counted, so one release undoes the
     * acquire. A null lock from WifiLockManager leaves wifiLock null and nothing is acquired.
     */
    private void acquireMulticastLock(UdpSocket udpSocket, DatagramSocket socket) {
        String tag;
        if (TextUtils.isEmpty(lockTagPrefix)) {
            tag = "UdpListen:" + udpSocket.socketId + "-" + socket.getLocalPort();
        } else {
            tag = lockTagPrefix + ":" + udpSocket.socketId + "-" + socket.getLocalPort();
        }
        WifiManager.MulticastLock lock = WifiLockManager.createMulticastLock(tag);
        if (lock != null) {
            lock.setReferenceCounted(false);
            lock.acquire();
        }
        wifiLock = lock;
        H5Log.d("UdpListeningServer", "acquired wifi lock: " + lock);
    }

    /**
     * The field is read and cleared before release, so when stop runs from both close and run's
     * finally the lock is not released twice.
     */
    private void releaseMulticastLock() {
        WifiManager.MulticastLock lock = wifiLock;
        if (lock != null) {
            wifiLock = null;
            H5Log.d("UdpListeningServer", "release wifi lock: " + lock);
            lock.release();
        }
    }

    /**
     * Clamps the socket's receive buffer size into 1460..4096: 65536 gives 4096, 1000 gives 1460,
     * and a failure keeps 4096. A datagram longer than this is truncated by receive, and the rest
     * is lost.
     */
    private static int getBufferSize(DatagramSocket socket) {
        int buffSize = 4096;
        try {
            int desired = socket.getReceiveBufferSize();
            H5Log.d("UdpListeningServer", "desired buffer size: " + desired);
            buffSize = Math.max(1460, Math.min(4096, desired));
        } catch (Throwable e) {
            H5Log.w("UdpListeningServer", "fail get receive buffer size", e);
        }
        return buffSize;
    }

    /**
     * The text decoding and hex dump feed only the debug log. What goes to the web is a copy of
     * exactly getLength bytes from getOffset, plus the sender's address, family, port and size.
     */
    private void handlePacket(DatagramPacket request, final UdpSocket udpSocket) {
        H5Log.d("UdpListeningServer", "received from " + request.getAddress() + ":" + request.getPort() + ", size=" + request.getLength());
        StringBuilder content = new StringBuilder("text: ");
        try {
            String requestContent;
            // StandardCharsets exists from API 19. Older levels use the charset-name constructor,
            // which declares UnsupportedEncodingException, hence the catch. Invalid UTF-8 does not
            // throw; it is replaced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                requestContent = new String(request.getData(), request.getOffset(), request.getLength(), StandardCharsets.UTF_8);
            } else {
                requestContent = new String(request.getData(), request.getOffset(), request.getLength(), "UTF-8");
            }
            content.append(requestContent).append('\n');
        } catch (Throwable ignore) {
            content.append("<not string>, ");
        }
        String log = content.append("hex: ").append(ByteHexUtil.toHexString(request.getData(), request.getOffset(), request.getLength())).toString();
        H5Log.d("UdpListeningServer", "onUDPMessage, " + log);
        
        byte[] inputData = new byte[request.getLength()];
        System.arraycopy(request.getData(), request.getOffset(), inputData, 0, request.getLength());
        
        JSONObject remoteInfo = new JSONObject();
        InetAddress addr = request.getAddress();
        String family = AddressUtils.getAddressFamily(addr);
        remoteInfo.put("address", addr.getHostAddress());
        remoteInfo.put("family", family);
        remoteInfo.put("port", request.getPort());
        int size = request.getLength();
        remoteInfo.put("size", size);
        
        JSONObject data = new JSONObject();
        data.put("remoteInfo", remoteInfo);
        data.put("message", RVByteBufferHelper.wrap(inputData, size));
        data.put("socketId", udpSocket.socketId);
        listener.sendToWeb("UDPSocketMessage", data, null);
    }
}
