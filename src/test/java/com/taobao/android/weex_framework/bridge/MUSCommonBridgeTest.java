package com.taobao.android.weex_framework.bridge;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A render page's native fetch (MUSCommonBridge.sendRequest) goes out through the engine's HTTP transport as a GET
 * that carries the page's params.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MUSCommonBridgeTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pageFetchReachesTheServerAsAGetWithItsParams() throws Exception {
        final BlockingQueue<String> seen = new LinkedBlockingQueue<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("X-Page"));
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        MUSCommonBridge.sendRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/tpl.js?v=2",
                Collections.singletonMap("X-Page", "home"), 7L);
        assertEquals("GET /tpl.js?v=2 home", seen.poll(10, TimeUnit.SECONDS));
    }
}
