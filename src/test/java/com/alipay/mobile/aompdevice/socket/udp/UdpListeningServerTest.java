package com.alipay.mobile.aompdevice.socket.udp;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.aompdevice.socket.SocketBridge;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class UdpListeningServerTest {

    @Test
    public void boundSocketReportsListeningThenEachDatagramWithSender() throws Exception {
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        SocketBridge page = new SocketBridge() {
            @Override
            public void sendToWeb(String event, JSONObject eventData, SendToWorkerCallback callback) {
                events.add(new Object[]{event, eventData});
            }

            @Override
            public void sendErrorEvent(int errorCode, String errorMessage, String socketId, Throwable throwable) {
                events.add(new Object[]{"error", errorCode});
            }
        };
        UdpSocket udp = new UdpSocket("s1", new UdpSocket.SocketParam(false, false, false));
        udp.open(0);
        udp.server = new UdpListeningServer(page, udp, false, null);
        DatagramSocket sender = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            udp.server.start();
            Object[] listening = events.poll(5, TimeUnit.SECONDS);
            assertEquals("UDPSocketListening", listening[0]);
            int port = ((JSONObject) listening[1]).getIntValue("port");
            assertEquals(udp.socket.getLocalPort(), port);

            byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
            sender.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), port));

            Object[] message = events.poll(5, TimeUnit.SECONDS);
            assertEquals("UDPSocketMessage", message[0]);
            JSONObject data = (JSONObject) message[1];
            assertEquals("s1", data.getString("socketId"));
            JSONObject remote = data.getJSONObject("remoteInfo");
            assertEquals(sender.getLocalPort(), remote.getIntValue("port"));
            assertEquals(5, remote.getIntValue("size"));
            ByteBuffer body = (ByteBuffer) data.get("message");
            byte[] got = new byte[body.remaining()];
            body.get(got);
            assertEquals("hello", new String(got, StandardCharsets.UTF_8));
        } finally {
            sender.close();
            udp.close();
        }
        assertTrue(udp.socket == null);
    }
}
