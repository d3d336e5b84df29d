package com.milavan.sdk.common.webview.plugin;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.sdk.environmentinfo.biz.WifiHandoverManager;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.service.ServiceContainer;

import java.lang.reflect.Field;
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
public class YiZhanBizPluginTest {

    private final List<Object[]> sent = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private final H5BridgeContext bridge = new H5BridgeContext() {
        @Override
        public boolean sendBridgeResult(JSONObject result) {
            results.add(result);
            return true;
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
            return sendBridgeResult(result);
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        }
    };

    @After
    public void tearDown() throws Exception {
        WifiHandoverManager.setWifiHandoverStatus(false);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        reset(CourierSDK.class, "instance");
        reset(JSRunnerManager.class, "instance");
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static H5Event event(String action, JSONObject param) {
        return new H5Event.Builder().action(action).param(param).build();
    }

    @Test
    public void pageTurnsHandoverOnThroughTheJsRunnerAndReadsCachedWifiList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        reset(CourierSDK.class, "instance");
        reset(JSRunnerManager.class, "instance");
        JSRunnerManager.getInstance().init(app, new IJSRunner() {
            @Override
            public boolean runJS(Application application) {
                return true;
            }

            @Override
            public void asyncSendEventImpl(String event, JSONObject params, String callbackId) {
                sent.add(new Object[]{event, params, callbackId});
            }
        });
        PreferencesUtils.putString("last_cache_wifi_list", "[\"aa:bb:cc:dd:ee:ff\"]");
        YiZhanBizPlugin plugin = new YiZhanBizPlugin();
        JSONObject on = new JSONObject();
        on.put("status", "true");

        assertTrue(plugin.handleEvent(event(YiZhanBizPlugin.SET_WIFIHANDOVER_STATUS, on), bridge));
        assertTrue(WifiHandoverManager.getWifiHandoverStatus());
        assertEquals(1, sent.size());
        assertEquals("setWifiHandoverStatus", sent.get(0)[0]);
        assertEquals(true, ((JSONObject) sent.get(0)[1]).getBooleanValue("status"));
        JSRunnerManager.getInstance().callbackFromJS((String) sent.get(0)[2], "true");
        assertEquals(1, results.size());
        assertEquals(true, results.get(0).getBooleanValue("data"));

        assertTrue(plugin.handleEvent(event(YiZhanBizPlugin.GET_CACHED_WIFI_LIST, null), bridge));
        assertEquals("[\"aa:bb:cc:dd:ee:ff\"]", results.get(1).getJSONObject("data").getString("bssidListStr"));
    }
}
