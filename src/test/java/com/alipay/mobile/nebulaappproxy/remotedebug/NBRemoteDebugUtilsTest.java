package com.alipay.mobile.nebulaappproxy.remotedebug;

import android.app.Application;
import android.os.Bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptor;
import com.alipay.mobile.worker.remotedebug.TinyAppRemoteDebugInterceptorManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NBRemoteDebugUtilsTest {

    @After
    public void tearDown() {
        TinyAppRemoteDebugInterceptorImpl.getInstance().exitDebugMode();
    }

    @Test
    public void logsGoToThePageOnlyForDebugVersionsAskingForRemoteX() {
        List<JSONObject> sent = new ArrayList<>();
        Bundle debug = new Bundle();
        debug.putString("nbsn", "DEBUG");
        debug.putBoolean("isRemoteX", true);
        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(page(debug, sent), "app1", "request", "GET /a");
        assertEquals(1, sent.size());
        assertEquals("GET /a", sent.get(0).getJSONObject("data").getString("content"));

        Bundle online = new Bundle();
        online.putBoolean("isRemoteX", true);
        assertFalse(NBRemoteDebugUtils.isRemoteDebugX(page(online, sent)));
        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(page(online, sent), "app1", "request", "GET /b");
        assertEquals(1, sent.size());
    }

    @Test
    public void aConnectedSessionGetsTheLogsUntilDebuggingIsLeft() {
        final List<String> worker = new ArrayList<>();
        TinyAppRemoteDebugInterceptorManager.get().setRemoteDebug(true);
        TinyAppRemoteDebugInterceptorManager.get().setTinyAppRemoteDebugInterceptor(new TinyAppRemoteDebugInterceptor() {
            @Override
            public boolean isRemoteDebugConnected(String appId) {
                return "app1".equals(appId);
            }

            @Override
            public void sendMessageToRemoteWorker(String message) {
                worker.add(message);
            }
        });
        H5Page page = page(new Bundle(), new ArrayList<JSONObject>());
        assertTrue(NBRemoteDebugUtils.needSendToRemoteDebugOrVConsole(page, "app1"));
        assertFalse(NBRemoteDebugUtils.isRemoteDebugConnected(page, "app2"));
        NBRemoteDebugUtils.sendMsgToRemoteWorkerOrVConsole(page, "app1", "request", "GET /c");
        assertEquals("request:GET /c", worker.get(0));

        NBRemoteDebugUtils.exitRemoteDebug(page);
        assertFalse(NBRemoteDebugUtils.isRemoteDebugConnected(page, "app1"));
    }

    private static H5Page page(final Bundle params, final List<JSONObject> sent) {
        final H5Bridge bridge = new H5Bridge() {
            @Override
            public void sendToWeb(String action, JSONObject param, com.alipay.mobile.h5container.api.H5CallBack callback) {
                if ("onTinyDebugConsole".equals(action)) {
                    sent.add(param);
                }
            }

            @Override
            public void sendToNative(com.alipay.mobile.h5container.api.H5Event event, com.alipay.mobile.h5container.api.H5BridgeContext context) {
            }
        };
        return (H5Page) Proxy.newProxyInstance(H5Page.class.getClassLoader(), new Class<?>[] {H5Page.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getParams": return params;
                        case "getBridge": return bridge;
                        default: return method.getReturnType() == boolean.class ? false : null;
                    }
                });
    }
}
