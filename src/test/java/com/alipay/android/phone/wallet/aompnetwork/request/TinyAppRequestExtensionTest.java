package com.alipay.android.phone.wallet.aompnetwork.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TinyAppRequestExtensionTest {
    private static final ApiContext PAGE = new ApiContext() {
        public Activity getActivity() { return null; }
        public Context getAppContext() { return null; }
        public String getAppId() { return "2021000"; }
        public String getPluginId() { return null; }
        public String getSourceProcess() { return null; }
        public boolean isFromRemote() { return false; }
        public void sendEvent(String event, JSONObject data, SendToWorkerCallback callback) { }
    };
    private static final App APP = (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getAppId": return "2021000";
                    case "getStartParams": return new Bundle();
                    default: return null;
                }
            });

    private final LinkedBlockingQueue<JSONObject> replies = new LinkedBlockingQueue<>();
    private final BridgeCallback callback = (response, keep) -> replies.add(response);
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with what it got: method, the X-Test header and the body
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Test")
                    + " " + body.toString("UTF-8")).getBytes("UTF-8");
            exchange.getResponseHeaders().add("X-Reply", "yes");
            exchange.sendResponseHeaders(201, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.createContext("/slow", exchange -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignore) {
                // the test is over
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JSONObject request(TinyAppRequestExtension extension, String json) throws InterruptedException {
        extension.request(PAGE, JSON.parseObject(json), callback, APP, null, null);
        JSONObject reply = replies.poll(10, TimeUnit.SECONDS);
        assertTrue("no reply", reply != null);
        return reply;
    }

    @Test
    public void sendsThePagesRequestAndAnswersStatusHeadersAndBody() throws Exception {
        JSONObject reply = request(new TinyAppRequestExtension(), "{\"url\":\"" + base + "/echo\",\"method\":\"POST\","
                + "\"data\":\"a=1\",\"headers\":{\"X-Test\":\"t\"},\"requestTaskId\":1}");
        assertEquals(0, reply.getIntValue("error"));
        assertEquals(201, reply.getIntValue("status"));
        assertEquals("POST t a=1", reply.getString("data"));
        assertEquals("yes", reply.getJSONObject("headers").getString("X-reply")); // the server's spelling
    }

    @Test
    public void refusesBadParametersAndAnswersATimeout() throws Exception {
        TinyAppRequestExtension extension = new TinyAppRequestExtension();
        assertEquals("N28002003", request(extension, "{\"requestTaskId\":1}").getString("signature"));
        assertEquals("N28002004", request(extension, "{\"url\":\"" + base + "/echo\"}").getString("signature"));

        extension.operateRequestTask(PAGE, JSON.parseObject("{\"requestTaskId\":7}"), callback);
        assertEquals(2, replies.poll(5, TimeUnit.SECONDS).getIntValue("error"));

        JSONObject reply = request(extension, "{\"url\":\"" + base + "/slow\",\"timeout\":300,\"requestTaskId\":2}");
        assertEquals(13, reply.getIntValue("error"));
        assertEquals("N28013001", reply.getString("signature"));
    }
}
