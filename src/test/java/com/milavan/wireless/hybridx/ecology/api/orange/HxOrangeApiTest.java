package com.milavan.wireless.hybridx.ecology.api.orange;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

    /** No IOrangeService provider is routed: each read fails and names the service and the method asked. */
    @Test
    public void configReadsWithoutAProviderNameTheMethodThatNeedsOne() {
        JSONObject one = call("getConfig", "{\"namespace\":\"ns\",\"key\":\"k\",\"defValue\":\"d\"}");
        assertFalse(one.getBooleanValue("success"));
        assertEquals("hx0004", one.getString("errorCode"));
        assertEquals("IOrangeService:getConfig:需要业务方自己实现", one.getString("errorMsg"));

        assertEquals("IOrangeService:getConfigs:需要业务方自己实现",
                call("getConfigs", "{\"namespace\":\"ns\"}").getString("errorMsg"));
        assertEquals("IOrangeService:getCustomConfig:需要业务方自己实现",
                call("getCustomConfig", "{\"namespace\":\"ns\"}").getString("errorMsg"));
    }
}
