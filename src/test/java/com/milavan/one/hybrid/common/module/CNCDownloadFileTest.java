package com.milavan.one.hybrid.common.module;

import android.app.Application;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.common.utils.NebulaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCDownloadFileTest {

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

    @Test
    public void h5PageDownloadActionReachesTheModule() {
        Application app = RuntimeEnvironment.getApplication();
        WeexSDKManager.getInstance().initialize(app, true, false, "cs", "milavan", null, null, null);
        NebulaUtil.initNebula(app);

        JSONObject param = JSON.parseObject("{\"name\":\"list.pdf\",\"downloadUrl\":\"http://127.0.0.1:9/list.pdf\"}");
        assertTrue(NebulaUtil.getH5Service().sendEvent(new H5Event.Builder().action("CNCDownloadFile.download").param(param).build(), page));
    }
}
