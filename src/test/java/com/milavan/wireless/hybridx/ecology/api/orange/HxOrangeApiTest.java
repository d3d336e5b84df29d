package com.milavan.wireless.hybridx.ecology.api.orange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxOrangeApiTest {

    private static JSONObject call(String method, String params) {
        HeManager.getInstance().registerHybridApi(HxOrangeApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "orange", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0));
    }

    /** The routed provider reads the app's remote config, which holds no group here: pages get their defaults. */
    @Test
    public void configReadsReachTheRoutedProviderAndAnswerTheDefaults() {
        JSONObject one = call("getConfig", "{\"namespace\":\"ns\",\"key\":\"k\",\"defValue\":\"d\"}");
        assertTrue(one.getBooleanValue("success"));
        assertEquals("d", one.getJSONObject("data").getString("config"));

        JSONObject custom = call("getCustomConfig", "{\"namespace\":\"ns\",\"defValue\":\"c\"}");
        assertEquals("c", custom.getJSONObject("data").getString("configs"));
        assertTrue(call("getConfigs", "{\"namespace\":\"ns\"}").getBooleanValue("success"));
    }
}
