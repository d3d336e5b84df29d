package com.alipay.android.phone.wallet.aompnetwork.prefetch.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.SimpleRpcService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefetchExtensionTest {

    /** A gateway that answers an operation with the request it was sent. */
    private static class EchoGateway implements RpcService, SimpleRpcService {
        @Override
        @SuppressWarnings("unchecked")
        public <T> T getRpcProxy(Class<T> clazz) {
            return (T) this;
        }

        @Override
        public RpcInvokeContext getRpcInvokeContext(Object proxy) {
            return new RpcInvokeContext();
        }

        @Override
        public String executeRPC(String operationType, String requestData, Map<String, String> headers) {
            return "{\"op\":\"" + operationType + "\",\"sent\":" + requestData + "}";
        }

        @Override
        public byte[] executeRPC(String operationType, byte[] requestData, Map<String, String> headers) {
            return requestData;
        }
    }

    @After
    public void tearDown() {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().unregisterService(RpcService.class.getName());
        RVProxy.set(RVConfigService.class, null);
    }

    private static App app(String preloadConfig) {
        final AppModel model = new AppModel();
        model.setExtendInfos(JSON.parseObject("{\"preloadConfig\":" + preloadConfig + "}"));
        return (App) Proxy.newProxyInstance(App.class.getClassLoader(), new Class<?>[]{App.class}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getAppId": return "2021000";
                case "getData": return args[0] == AppModel.class ? model : null;
                case "getStartParams": return new Bundle();
                default: return null;
            }
        });
    }

    private static PrefetchExtension loaded(App app) {
        PrefetchExtension extension = new PrefetchExtension();
        extension.setNode(new WeakReference<>(app));
        extension.intercept(app.getAppId(), new Bundle(), new Bundle(), null);
        return extension;
    }

    /** Asks until the prefetch of the type has finished or failed, or has not started; answers the last reply. */
    private static JSONObject fetched(PrefetchExtension extension, App app, String type) throws InterruptedException {
        final List<JSONObject> replies = new ArrayList<>();
        BridgeCallback callback = (response, keep) -> replies.add(response);
        JSONObject param = new JSONObject();
        param.put("type", type);
        for (int i = 0; i < 100; i++) {
            extension.getBackgroundFetchData(null, param, callback, app, null);
            int status = replies.get(replies.size() - 1).getIntValue("status");
            if (status == 0 || status == 2 || (status == 3 && i >= 4)) { // 3: nothing started
                break;
            }
            Thread.sleep(50);
        }
        return replies.get(replies.size() - 1);
    }

    @Test
    public void prefetchesTheRpcOfThePreloadConfigAndServesItUntilTheAppIsDestroyed() throws Exception {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(RpcService.class.getName(), new EchoGateway());
        App app = app("[{\"type\":\"rpc\",\"params\":{\"operationType\":\"mini.prefetch\",\"gateway\":\"http://127.0.0.1/gw\",\"requestData\":[{\"a\":1}]}}]");
        PrefetchExtension extension = loaded(app);

        JSONObject reply = fetched(extension, app, "rpc");
        assertEquals(0, reply.getIntValue("status"));
        JSONObject data = reply.getJSONObject("fetchedData");
        assertEquals("mini.prefetch", data.getString("op"));
        assertEquals(1, data.getJSONArray("sent").getJSONObject(0).getIntValue("a"));

        extension.onAppDestroy(app);
        reply = fetched(extension, app, "rpc");
        assertEquals(3, reply.getIntValue("status"));
        assertNull(reply.get("fetchedData"));
    }

    @Test
    public void aPageWaitingForTheRpcHearsThatItFailed() throws Exception {
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch down = new CountDownLatch(1);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(RpcService.class.getName(), new EchoGateway() {
            @Override
            public String executeRPC(String operationType, String requestData, Map<String, String> headers) {
                asked.countDown();
                try {
                    down.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                throw new IllegalStateException("gateway unreachable");
            }
        });
        App app = app("[{\"type\":\"rpc\",\"params\":{\"operationType\":\"mini.prefetch\",\"gateway\":\"http://127.0.0.1/gw\"}}]");
        PrefetchExtension extension = loaded(app);
        assertTrue(asked.await(5, TimeUnit.SECONDS));

        final List<JSONObject> replies = new CopyOnWriteArrayList<>();
        extension.getBackgroundFetchData(null, JSON.parseObject("{\"type\":\"rpc\",\"wait\":true}"), (response, keep) -> replies.add(response), app, null);
        down.countDown();
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(2, replies.get(0).getIntValue("status"));
    }

    @Test
    public void refusesPlainHttpBadTypesAndAppsWithPrefetchSwitchedOff() throws Exception {
        App app = app("[{\"type\":\"http\",\"params\":{\"url\":\"http://127.0.0.1:1/data\"}}]");
        PrefetchExtension extension = loaded(app);
        assertEquals(2, fetched(extension, app, "http").getIntValue("status"));

        final List<JSONObject> replies = new ArrayList<>();
        extension.getBackgroundFetchData(null, new JSONObject(), (response, keep) -> replies.add(response), app, null);
        extension.getBackgroundFetchData(null, JSON.parseObject("{\"type\":\"ws\"}"), (response, keep) -> replies.add(response), app, null);
        assertEquals(2, replies.get(0).getIntValue("error"));
        assertEquals(2, replies.get(1).getIntValue("error"));

        RVConfigService.Local config = new RVConfigService.Local();
        config.putConfig("ta_enablePrefetch", "no");
        RVProxy.set(RVConfigService.class, config);
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().registerService(RpcService.class.getName(), new EchoGateway());
        App off = app("[{\"type\":\"rpc\",\"params\":{\"operationType\":\"mini.prefetch\"}}]");
        PrefetchExtension idle = loaded(off);
        Thread.sleep(200);
        assertEquals(3, fetched(idle, off, "rpc").getIntValue("status"));
    }
}
