package com.milavan.one.hybrid;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeexSDKManagerTest {

    private final List<Object> weexReplies = new ArrayList<>();
    private final List<JSONObject> h5Replies = new ArrayList<>();

    private final JSCallback weexCallback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            weexReplies.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            weexReplies.add(data);
        }
    };

    private final H5BridgeContext bridge = new H5BridgeContext() {
        @Override
        public boolean sendBridgeResult(JSONObject result) {
            h5Replies.add(result);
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

    private WXSDKInstance page() {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        return new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static JSONArray args(Object... values) {
        JSONArray array = new JSONArray();
        for (Object v : values) array.add(v);
        return array;
    }

    @Test
    public void initializeRegistersTheHybridModulesAndComponentsForPages() {
        WXSDKInstance page = page();
        assertTrue(WXSDKEngine.isInitialized());
        for (String name : new String[]{"CNCToast", "CNCKVStorage", "CNCNavigator", "CNCKeyboardListener", "CNCBluetoothPrinterManager", "BLE"}) {
            assertTrue(name, WXModuleManager.hasModule(name));
        }
        assertNotNull(WXSDKEngine.getComponent("cnc-voice-input"));

        page.callModule("CNCKVStorage", "setItem", args("boxes", 3, weexCallback));
        page.callModule("CNCKVStorage", "getItem", args("boxes", 0, weexCallback));
        assertEquals(2, weexReplies.size());
        assertTrue(((HybridResponse) weexReplies.get(0)).success);
        assertEquals(3, ((HybridResponse) weexReplies.get(1)).data);
    }

    @Test
    public void h5BridgeActionsReachTheSameModulesAndMissingParamsFail() {
        page().callModule("CNCKVStorage", "setItem", args("boxes", 5, weexCallback));
        NebulaUtil.initNebula(RuntimeEnvironment.getApplication());

        JSONObject get = JSON.parseObject("{\"key\":\"boxes\"}");
        assertTrue(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action("CNCKVStorage.getItem").param(get).build(), bridge));
        assertTrue(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action("CNCKVStorage.setItem").param(new JSONObject()).build(), bridge));
        assertFalse(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action("CNCKVStorage.clear").param(get).build(), bridge));

        assertEquals(2, h5Replies.size());
        assertEquals(true, h5Replies.get(0).getBoolean("success"));
        assertEquals(5, h5Replies.get(0).getJSONObject("data").getIntValue("data"));
        assertEquals(false, h5Replies.get(1).getBoolean("success"));
    }
}
