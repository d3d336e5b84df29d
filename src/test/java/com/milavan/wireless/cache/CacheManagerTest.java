package com.milavan.wireless.cache;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.wireless.cache.loader.base.Action;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CacheManagerTest {

    @Test
    public void downloadedBundleIsRepliedOnMainThreadAndServedFromCacheNextTime() throws Exception {
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/bundle.js", exchange -> {
            hits.incrementAndGet();
            byte[] body = "console.log(1)".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AbsConfig config = new AbsConfig() { };
            config.context = RuntimeEnvironment.getApplication();
            CacheManager.getInstance().init(config);
            String uri = "http://localhost:" + server.getAddress().getPort() + "/bundle.js";

            final List<String> got = new ArrayList<>();
            Action<String> action = new Action<String>() {
                @Override
                public boolean action(String s) {
                    got.add(s);
                    return true;
                }
            };
            CacheManager.getInstance().featchContent(uri, action);
            for (int i = 0; i < 100 && got.isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("[console.log(1)]", got.toString());

            Thread.sleep(200); // the disk write follows the reply on OkHttp's thread
            CacheManager.getInstance().featchContent(uri, action);
            ShadowLooper.idleMainLooper();
            assertEquals(2, got.size());
            assertEquals("console.log(1)", got.get(1));
            assertEquals(1, hits.get());
            assertEquals(-1, CacheManager.getInstance().daynamicPutString("k", "v"));
        } finally {
            server.stop(0);
        }
    }
}
