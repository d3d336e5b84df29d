package com.milavan.wireless.hybridx.ecology.api.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Application;

import static org.junit.Assert.assertEquals;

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
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxApiTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    private static String canIUse(String params) {
        HeManager.getInstance().registerHybridApi(HxApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "api", "canIUse", params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(norm(data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(norm(data)); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return (String) got.get(0);
    }

    @Test
    public void canIUseReportsWhetherTheApiIsRegistered() {
        assertEquals("{\"data\":{\"canIUse\":true},\"success\":true}", canIUse("{\"domain\":\"api\",\"api\":\"canIUse\"}"));
        assertEquals("{\"data\":{\"canIUse\":false},\"success\":true}", canIUse("{\"domain\":\"api\",\"api\":\"fly\"}"));
    }

    @Test
    public void emptyDomainOrApiFails() {
        assertEquals("{\"errorCode\":\"1001\",\"errorMsg\":\"domain is null\",\"success\":false}", canIUse("{\"api\":\"x\"}"));
        assertEquals("{\"errorCode\":\"1002\",\"errorMsg\":\"api is null\",\"success\":false}", canIUse("{\"domain\":\"api\",\"api\":\"\"}"));
    }
}
