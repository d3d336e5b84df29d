package com.alipay.mobile.nebulax.engine.webview.request;

import android.app.Application;
import android.webkit.WebResourceResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.nebulax.proxy.XAuthHandleProxy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemWebViewRequestHandlerTest {

    private HttpServer server;
    private String base;
    /** The Authorization header of each request the page server got ("" when none). */
    private final List<String> sessions = new ArrayList<>();
    private RVConfigService previousConfig;
    private XAuthHandleProxy previousAuth;
    private final RVConfigService.Local config = new RVConfigService.Local();

    private static void resetSettings() throws Exception {
        Field disabled = SystemWebViewRequestHandler.class.getDeclaredField("disabled");
        disabled.setAccessible(true);
        disabled.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        resetSettings();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                sessions.add(auth == null ? "" : auth);
                byte[] body = "<html>ok</html>".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("X-page", "one"); // the server's spelling
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        previousConfig = RVProxy.get(RVConfigService.class);
        previousAuth = RVProxy.get(XAuthHandleProxy.class);
        RVProxy.set(RVConfigService.class, config);
        // the sign-in service's session for a page
        RVProxy.set(XAuthHandleProxy.class, new XAuthHandleProxy() {
            @Override
            public String getSessionId(String url) {
                return "session-of-" + url.substring(url.lastIndexOf('/') + 1);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        RVProxy.set(RVConfigService.class, previousConfig);
        RVProxy.set(XAuthHandleProxy.class, previousAuth);
        resetSettings();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void pagesLoadFromTheNetworkWithTheSessionOfConfiguredApps() throws Exception {
        config.putConfig("h5_enableXSession", "{\"appId\":[\"2021\"],\"url\":[\".*/secure/.*\"]}");
        WebResourceResponse page = SystemWebViewRequestHandler.loadFromNet("2021", base + "/index.html", "GET", null);
        assertEquals("text/html", page.getMimeType());
        assertEquals("<html>ok</html>", read(page.getData()));
        assertEquals("one", page.getResponseHeaders().get("X-page"));

        SystemWebViewRequestHandler.loadFromNet("2022", base + "/secure/a.js", "GET", null);
        SystemWebViewRequestHandler.loadFromNet("2022", base + "/open/b.js", "GET", null);
        java.util.Map<String, String> own = new java.util.HashMap<>();
        own.put("Accept", "text/javascript");
        SystemWebViewRequestHandler.loadFromNet("2021", base + "/c.js", "GET", own);
        assertEquals("session-of-index.html", sessions.get(0));
        assertEquals("session-of-a.js", sessions.get(1));
        assertEquals("", sessions.get(2));
        assertEquals("session-of-c.js", sessions.get(3)); // a request with its own headers gets the session too
    }

    @Test
    public void theHookCanBeSwitchedOffAndInvalidUrlsAreLeftToTheWebView() {
        assertNull(SystemWebViewRequestHandler.loadFromNet("2021", "not a url", "GET", null));
        config.putConfig("h5_disableSysWebViewRequestHook", "yes");
        assertNull(SystemWebViewRequestHandler.loadFromNet("2021", base + "/index.html", "GET", null));
        assertEquals(0, sessions.size());
    }
}
