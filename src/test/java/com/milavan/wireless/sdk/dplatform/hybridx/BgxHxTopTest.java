package com.milavan.wireless.sdk.dplatform.hybridx;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxHxTopTest {
    private TestGateway gateway;

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private List<Object> call(Activity page, String params) throws Exception {
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "bgx", "requestTop", params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        TestGateway.await(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void requestTopSendsThePagesApiAndDataAndAnswersTheDataOrTheError() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication());
        gateway.data.put("milavan.bgx.site.query", "{\"site\":\"s1\"}");
        HeManager.getInstance().registerHybridApi(BgxHxTop.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        List<Object> got = call(page, "{\"api\":\"milavan.bgx.site.query\",\"data\":{\"site_id\":\"42\"}}");
        assertEquals("42", gateway.call("milavan.bgx.site.query").get("site_id"));
        JSONObject ok = (JSONObject) got.get(0);
        assertEquals(true, ok.getBoolean("success"));
        assertEquals("s1", ok.getJSONObject("data").getJSONObject("data").getString("site"));

        JSONObject failed = (JSONObject) call(page, "{\"api\":\"milavan.bgx.site.missing\"}").get(0);
        assertEquals(false, failed.getBoolean("success"));
        assertEquals("-2", failed.getString("errorCode"));
    }
}
