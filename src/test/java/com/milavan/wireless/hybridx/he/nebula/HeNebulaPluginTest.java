package com.milavan.wireless.hybridx.he.nebula;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.milavan.wireless.hybridx.ecology.api.api.HxApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HeNebulaPluginTest {

    @Test
    public void preparedPluginTakesInvokeHeAndAnswersTheBridge() {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        final List<String> got = new ArrayList<>();
        H5BridgeContext bridge = new H5BridgeContext() {
            @Override
            public boolean sendBridgeResult(JSONObject result) {
                got.add(JSON.toJSONString(result, SerializerFeature.MapSortField));
                return true;
            }

            @Override
            public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
                got.add("keep");
                return true;
            }

            @Override
            public void sendToWeb(String action, JSONObject param, H5CallBack callback) {
            }
        };
        HeNebulaPlugin plugin = new HeNebulaPlugin();
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        assertTrue(filter.hasAction("invokeHe"));

        JSONObject param = JSON.parseObject("{\"domain\":\"api\",\"method\":\"canIUse\",\"params\":{\"domain\":\"x\",\"api\":\"y\"}}");
        assertTrue(plugin.handleEvent(new H5Event.Builder().action("invokeHe").param(param).build(), bridge));
        assertFalse(plugin.handleEvent(new H5Event.Builder().action("other").param(param).build(), bridge));
        assertEquals("[{\"data\":{\"canIUse\":false},\"success\":true}]", got.toString());
    }
}
