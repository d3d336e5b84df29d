package com.milavan.sdk.common.weex.cache;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.milavan.one.hybrid.common.base.IAction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ContentLoaderTest {

    /** Fetches url and waits (at most 10 s) for the answer posted to the main thread. */
    private static String fetch(ContentLoader loader, String url) throws InterruptedException {
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        loader.featchContent(url, new IAction<String>() {
            @Override
            public boolean action(String s) {
                result.set(s);
                done.set(true);
                return true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void downloadedContentIsServedFromDiskCacheOnceServerIsGone() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/page.js", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "var page = 1;".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.js";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contentloader");
        try {
            assertEquals("var page = 1;", fetch(new ContentLoader(RuntimeEnvironment.getApplication(), dir.getPath()), url));
        } finally {
            server.stop(0);
        }

        // the cache is written just after the answer; a new loader on the same folder needs no network
        String cached = null;
        long end = System.currentTimeMillis() + 10000;
        while (cached == null && System.currentTimeMillis() < end) {
            cached = fetch(new ContentLoader(RuntimeEnvironment.getApplication(), dir.getPath()), url);
        }
        assertEquals("var page = 1;", cached);
    }

    @Test
    public void serverErrorPageIsNotDeliveredAsContent() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/page.js", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.js";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contentloader");
        try {
            assertNull(fetch(new ContentLoader(RuntimeEnvironment.getApplication(), dir.getPath()), url));
        } finally {
            server.stop(0);
        }
    }
}
