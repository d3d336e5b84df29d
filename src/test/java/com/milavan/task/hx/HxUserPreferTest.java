package com.milavan.task.hx;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.base.service.BgxConfigService;
import com.milavan.component.prefer.CNPrefer;
import com.milavan.component.util.OrderUtil;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.milavan.wireless.sdk.dplatform.hybridx.HybridXIniter;
import com.taobao.weex.bridge.JSCallback;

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
public class HxUserPreferTest {

    private final int bigFont = OrderUtil.bigFont;

    @After
    public void tearDown() {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        OrderUtil.bigFont = bigFont;
    }

    private static JSONObject call(String api, String params) {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(RuntimeEnvironment.getApplication(), null, "myprefer", api, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        return got.isEmpty() ? null : JSON.parseObject(String.valueOf(got.get(0)));
    }

    @Test
    public void pagesReadAndWriteUserPreferencesThroughTheHybridBridge() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(app);
        HybridXIniter.init();
        CNPrefer.getInstance().init(app);

        call("setByKey", "{\"key\":\"big-font\",\"value\":1,\"extra\":\"x\"}");
        JSONObject prefer = call("getByKey", "{\"key\":\"big-font\"}").getJSONObject("data").getJSONObject("prefer");
        assertEquals(CNPrefer.STATUS_OPEN, prefer.getIntValue("value"));
        assertEquals("x", prefer.getString("extra"));
        assertEquals(CNPrefer.STATUS_OPEN, OrderUtil.bigFont);

        JSONObject all = call("getAll", "{}");
        assertEquals(true, all.getBoolean("success"));
        assertEquals(CNPrefer.getInstance().getAll().size(), all.getJSONObject("data").getJSONArray("prefers").size());

        call("setByKey", "{\"key\":\"big-font\",\"value\":0}");
        assertEquals(CNPrefer.STATUS_CLOSE, CNPrefer.getInstance().getItemByKey("big-font").getValue());
    }
}
