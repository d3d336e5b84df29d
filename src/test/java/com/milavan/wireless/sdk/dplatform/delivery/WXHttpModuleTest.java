package com.milavan.wireless.sdk.dplatform.delivery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.cs.init.task.WeexModuleTask;
import com.milavan.sdk.top.TestGateway;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXHttpModuleTest {
    private HttpServer server;
    private WXSDKInstance page;

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("appsys.host.2");
        System.clearProperty("appsys.secret.2");
        System.clearProperty("appsys.appid.2");
        WXModuleManager.destroyInstanceModules(page.getInstanceId());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Test server of the partner system: it checks the signature and knows one employee, "E7" with "pw". */
    @Test
    public void manualLoginPostsSignedCredentialsAndAnswersTheUserOrTheServersError() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/face-sxz/login", exchange -> {
            JSONObject body = JSON.parseObject(read(exchange.getRequestBody()));
            String ts = exchange.getRequestHeaders().getFirst("timestamp");
            String nonce = exchange.getRequestHeaders().getFirst("nonce");
            boolean signed = Md5.MD5Encode("S3" + ts + nonce, "utf8").equals(exchange.getRequestHeaders().getFirst("signature"))
                    && "app9".equals(exchange.getRequestHeaders().getFirst("appId"));
            String answer;
            int status = 200;
            if (!signed) {
                status = 403;
                answer = "";
            } else if ("E7".equals(body.getString("employeeCode")) && "pw".equals(body.getString("pdaPassword"))) {
                answer = "{\"respCode\":\"000\",\"data\":{\"code\":\"E7\",\"companyCode\":\"" + body.getString("companyCode") + "\"}}";
            } else {
                answer = "{\"respCode\":\"201\",\"resMessage\":\"wrong password\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("appsys.host.2", "http://localhost:" + server.getAddress().getPort());
        System.setProperty("appsys.secret.2", "S3");
        System.setProperty("appsys.appid.2", "app9");
        new WeexModuleTask("BgxWeexModule", true).doTask();
        page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<JSONObject> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { answers.add((JSONObject) JSON.toJSON(data)); }
            @Override public void invokeAndKeepAlive(Object data) { invoke(data); }
        };

        for (String password : new String[]{"pw", "bad"}) {
            JSONArray args = new JSONArray();
            args.add("{\"api\":\"sto_manualLogin\",\"companyCode\":\"C1\",\"employeeCode\":\"E7\",\"pdaPassword\":\"" + password + "\",\"testEnv\":true}");
            args.add(callback);
            final int before = answers.size();
            WXModuleManager.callModuleMethod(page.getInstanceId(), "CNCHttp", "sendRequest", args);
            TestGateway.await(() -> answers.size() > before);
        }
        System.setProperty("appsys.secret.2", "other");
        JSONArray args = new JSONArray();
        args.add("{\"api\":\"sto_manualLogin\",\"companyCode\":\"C1\",\"employeeCode\":\"E7\",\"pdaPassword\":\"pw\",\"testEnv\":true}");
        args.add(callback);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "CNCHttp", "sendRequest", args);
        TestGateway.await(() -> answers.size() > 2);

        assertEquals(3, answers.size());
        assertEquals(true, answers.get(0).getBoolean("success"));
        assertEquals("C1", answers.get(0).getJSONObject("data").getJSONObject("data").getString("companyCode"));
        assertEquals(false, answers.get(1).getBoolean("success"));
        assertEquals("201", answers.get(1).getString("errorCode"));
        assertEquals("wrong password", answers.get(1).getString("errMsg"));
        assertEquals("101", answers.get(2).getString("errorCode"));
    }
}
