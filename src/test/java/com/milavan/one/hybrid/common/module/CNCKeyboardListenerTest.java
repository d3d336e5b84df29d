package com.milavan.one.hybrid.common.module;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCKeyboardListenerTest {

    private final H5BridgeContext page = new H5BridgeContext() {
        @Override
        public boolean sendBridgeResult(JSONObject result) {
            return true;
        }

        @Override
        public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
            return true;
        }

        @Override
        public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
        }
    };

    @After
    public void tearDown() {
        NebulaUtil.getKeyListenMap().clear();
    }

    private void send(String action, int keyCode) {
        JSONObject param = new JSONObject();
        param.put("keyCode", keyCode);
        assertTrue(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action("CNCKeyboardListener." + action).param(param).build(), page));
    }

    @Test
    public void h5PageRegistersScannerKeysUpAndDownAndDropsThem() {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        NebulaUtil.initNebula(app);

        send("registerKeyUp", 139);
        send("registerKeyDown", 139);
        assertTrue(NebulaUtil.getKeyListenMap().containsKey("1_139"));
        assertTrue(NebulaUtil.getKeyListenMap().containsKey("0_139"));

        send("unRegisterKeyUp", 139);
        assertFalse(NebulaUtil.getKeyListenMap().containsKey("1_139"));
        assertTrue(NebulaUtil.getKeyListenMap().containsKey("0_139"));
        send("unRegisterAll", 0);
        assertTrue(NebulaUtil.getKeyListenMap().isEmpty());
    }
}
