package com.milavan.sdk.top;

import android.app.Application;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.accsmodule.ACCSService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.bgx.net.ITopService;
import com.milavan.bgx.net.TopService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.sdk.user.api.TopServiceManager;
import com.milavan.wireless.common.service.account.IAccountService;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-only gateway on this machine: answers each signed form POST by its "method" with the data set in
 * {@link #data} as "<method>_response" {is_success, data}, or with an error_response when none is
 * set. Points the SDK's request engine (TopServiceManager) and the Volley calls (cn.api.url) at it,
 * with the app's config and account services as the program registers them.
 */
public final class TestGateway {
    public final Map<String, String> data = new ConcurrentHashMap<>();
    /** Answers given as the whole "<method>_response" object, for callers that read it directly. */
    public final Map<String, String> whole = new ConcurrentHashMap<>();
    public final List<Map<String, String>> calls = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final HttpServer server;
    private final Object oldService;

    public TestGateway(Application app) throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String sent = read(exchange.getRequestBody());
            Map<String, String> form = parse(sent);
            if (exchange.getRequestURI().getRawQuery() != null) {
                form.putAll(parse(exchange.getRequestURI().getRawQuery()));
            }
            calls.add(form);
            String method = String.valueOf(form.get("method"));
            String d = data.get(method);
            String r = whole.get(method);
            String body = r != null ? "{\"" + method.replace('.', '_') + "_response\":" + r + "}" : d == null ? "{\"error_response\":{\"sub_code\":\"E\",\"sub_msg\":\"no data\"}}"
                    : "{\"" + method.replace('.', '_') + "_response\":{\"is_success\":true,\"data\":" + d + "}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/router/rest";
        System.setProperty("cn.api.url", url);
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.init(app);
        // the device security signer is absent on this machine: requests get a fixed signature
        config.blackBoxes = (IBlackBoxes) Proxy.newProxyInstance(IBlackBoxes.class.getClassLoader(),
                new Class[]{IBlackBoxes.class}, (proxy, m, args) -> "sign".equals(m.getName()) ? "test-sign" : null);
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        resetCourierSdk();
        // answers are parsed into the app's non-public response classes; on this JVM a Throwable that
        // CNLog.e serialised earlier in the run turns fastjson's setAccessible off for good
        ReflectionHelpers.setStaticField(com.alibaba.fastjson.util.TypeUtils.class, "setAccessibleEnable", true);
        RequestManager.init(app);
        TopService service = new TopService();
        service.getHttpEngine().httpConfig().setBaseUrl(url);
        Field f = TopServiceManager.class.getDeclaredField("_service");
        f.setAccessible(true);
        oldService = f.get(null);
        f.set(null, service);
    }

    /** Last request sent with this method, or null. */
    public Map<String, String> call(String method) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (method.equals(calls.get(i).get("method"))) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (done.call()) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** Hands a push to the push channel's "yima" service as the push SDK delivers one, on the channel the start-up opens. */
    public static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        ACCSPushManager.getInstance().initialize(app, "BAOGUOXIA", SDKEnv.ONLINE, "test-app-key", app);
        Robolectric.buildService(ACCSService.class).create().get()
                .onData("yima", "u1", null, json.getBytes(StandardCharsets.UTF_8), null);
        ShadowLooper.idleMainLooper();
    }

    public void close() throws Exception {
        server.stop(0);
        System.clearProperty("cn.api.url");
        Field f = TopServiceManager.class.getDeclaredField("_service");
        f.setAccessible(true);
        f.set(null, oldService);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetCourierSdk();
    }

    public static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parse(String s) throws java.io.UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
