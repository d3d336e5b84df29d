package com.milavan.cs.login.mtop;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXMtopModuleTest {

    @Test
    public void requestWithoutApiAnswersMissArguments() {
        WXMtopModule module = new WXMtopModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<Object> got = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        };
        module.send("{\"v\":\"1.0\",\"param\":{}}", callback);
        module.requestWithParams("", callback);
        assertEquals(2, got.size());
        for (Object o : got) {
            assertEquals(false, ((JSONObject) o).get("success"));
            assertEquals("miss_arguments", ((JSONObject) o).get("errorCode"));
        }
    }
}
