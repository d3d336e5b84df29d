package com.milavan.minisdk.extension;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.minisdk.MiniConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class LinkBridgeExtensionTest {

    private HttpServer server;
    private volatile int status = 200;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    private final BridgeCallback callback = new BridgeCallback() {
        @Override
        public void sendJSONResponse(JSONObject response, boolean keepCallback) {
            replies.add(response);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the link gateway: answers {"success":true,"echo":<what was sent>}
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String body = read(exchange.getRequestBody());
                JSONObject answer = new JSONObject();
                answer.put("success", status == 200);
                answer.put("echo", JSON.parseObject(body));
                byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
                received.add(body);
            }
        });
        server.start();
        System.setProperty("link.gateway.online", "http://localhost:" + server.getAddress().getPort() + "/");
        MiniConfig.getInstance().setCnUserId("cn-42");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("link.gateway.online");
        MiniConfig.getInstance().setCnUserId(null);
    }

    @Test
    public void sendLinkPostsMethodDataAndUserAndRepliesWithTheGatewayJson() throws Exception {
        JSONObject data = new JSONObject();
        data.put("stationId", "S1");
        new LinkBridgeExtension().sendLink("iot.cabinet.open", data, null, null, callback);

        JSONObject reply = replies.poll(10, TimeUnit.SECONDS);
        assertTrue(reply.getBooleanValue("success"));
        JSONObject sent = reply.getJSONObject("echo");
        assertEquals("iot.cabinet.open", sent.getString("apiId"));
        assertEquals("S1", sent.getJSONObject("params").getString("stationId"));
        assertEquals("cn-42", sent.getJSONObject("params").getString("cnUserId"));
    }

    @Test
    public void aFailedLinkCallRepliesWithTheError() throws Exception {
        status = 500;
        new LinkBridgeExtension().sendLink("iot.cabinet.open", new JSONObject(), null, null, callback);

        assertTrue(received.poll(10, TimeUnit.SECONDS) != null);
        assertEquals("500", replies.poll(10, TimeUnit.SECONDS).getString("error"));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
