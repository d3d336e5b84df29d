package com.milavan.sdk.common.util;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.base.service.BgxConfigService;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.sdk.init.NebulaTask;
import com.milavan.sdk.service.ServiceContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5UtilTest {

    private final List<JSONObject> results = new ArrayList<>();
    private final H5BridgeContext page = new H5BridgeContext() {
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

    @Before
    @After
    public void reset() throws Exception {
        set(NebulaUtil.class, "h5Service", null);
        set(NebulaUtil.class, "mContext", null);
        set(H5Util.class, "_config", null);
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private boolean send(String action, String param) {
        return H5Util.getH5Service().sendEvent(new H5Event.Builder().action(action)
                .param(param == null ? null : JSON.parseObject(param)).build(), page);
    }

    private void startUp() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        config.appVersion = "3.1.0";
        new NebulaTask("nebula", false).doTask();
    }

    @Test
    public void startUpTaskSetsUpContainerWhosePluginAnswersPageStorageCalls() {
        startUp();
        H5Service service = H5Util.getH5Service();
        H5UaProvider ua = H5Utils.getProvider(H5UaProvider.class.getName());
        assertEquals("UA BaoGuoXia Android " + RuntimeEnvironment.getApplication().getPackageName() + " 3.1.0", ua.getUa("UA"));

        assertTrue(send("CNCGetItem", "{\"key\":\"autoHideTips\"}"));
        assertEquals(true, results.get(0).get("value"));
        assertTrue(send("CNCSetItem", "{\"key\":\"autoHideTips\",\"value\":false}"));
        assertTrue(send("CNCGetItem", "{\"key\":\"autoHideTips\"}"));
        assertEquals(false, results.get(2).get("value"));

        assertTrue(send("storeKeyValue", "{\"store_key\":\"station\",\"store_value\":\"S-12\"}"));
        assertTrue(send("getKeyValue", "{\"store_key\":\"station\"}"));
        assertEquals("S-12", results.get(3).getJSONObject("data").getString("store_value"));
        assertTrue(service == H5Util.getH5Service());
    }

    @Test
    public void realPersonCheckFromPageAnswersFailureWhenServiceDoesNotPass_andNothingWithoutToken() {
        startUp();
        assertTrue(send("openRealPerson", "{}"));
        ShadowLooper.idleMainLooper();
        assertTrue(results.isEmpty());

        assertTrue(send("openRealPerson", "{\"token\":\"tk-1\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.size());
        assertFalse(results.get(0).getBooleanValue("success"));
    }

    @Test
    public void containerStaysDownWithoutStartUpConfig() {
        assertEquals(null, H5Util.getH5Service());
    }
}
