package com.milavan.wireless.sdk.platform.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.wireless.cache.CacheManager;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.bridge.JSCallback;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLegoXCacheTest {

    @Test
    public void loadedContentIsAnsweredAndEmptyContentFails() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().equals("/theme.json")
                    ? "{\"color\":\"red\"}".getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            AbsConfig config = new AbsConfig() { };
            config.context = RuntimeEnvironment.getApplication();
            config.debug = true; // no disk cache between runs
            CacheManager.getInstance().init(config);
            String base = "http://localhost:" + server.getAddress().getPort();
            final List<String> got = new ArrayList<>();
            JSCallback callback = new JSCallback() {
                @Override public void invoke(Object data) { got.add(JSON.toJSONString(data, SerializerFeature.MapSortField)); }
                @Override public void invokeAndKeepAlive(Object data) { invoke(data); }
            };
            for (String path : new String[]{"/theme.json", "/none.json"}) {
                int before = got.size();
                new CNLegoXCache().getContent(base + path, callback);
                for (int i = 0; i < 100 && got.size() == before; i++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
            }
            assertEquals("[{\"data\":\"{\\\"color\\\":\\\"red\\\"}\",\"success\":true}, "
                    + "{\"errorCode\":\"empty_result\",\"success\":false}]", got.toString());
        } finally {
            server.stop(0);
        }
    }
}
