package com.milavan.wireless.hybridx.ecology.api.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxEventApiTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    private static void call(Activity page, String method, String params, final List<Object> got) {
        HeWeexContext c = new HeWeexContext(page, null, "event", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(norm(data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add("keep " + norm(data)); }
        });
        HeManager.getInstance().process(c);
    }

    @Test
    public void subscribedPageGetsEachPostedEventUntilItUnsubscribes() {
        HeManager.getInstance().registerHybridApi(HxEventApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> events = new ArrayList<>();
        List<Object> replies = new ArrayList<>();

        call(page, "onEvent", "{\"eventName\":\"refresh\",\"id\":\"l1\"}", events);
        call(page, "postEvent", "{\"eventName\":\"refresh\",\"eventData\":{\"n\":1}}", replies);
        call(page, "postGlobalEvent", "{\"eventName\":\"refresh\",\"eventData\":{\"n\":2}}", replies);
        ShadowLooper.idleMainLooper();
        assertEquals("[keep {\"data\":{\"data\":{\"n\":1}},\"success\":true}, "
                + "keep {\"data\":{\"data\":{\"n\":2}},\"success\":true}]", events.toString());

        call(page, "offEvent", "{\"eventName\":\"refresh\",\"id\":\"l1\"}", replies);
        call(page, "postEvent", "{\"eventName\":\"refresh\",\"eventData\":{\"n\":3}}", replies);
        ShadowLooper.idleMainLooper();
        assertEquals(2, events.size());
    }

    @Test
    public void missingEventNameOrIdFails() {
        HeManager.getInstance().registerHybridApi(HxEventApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> got = new ArrayList<>();
        call(page, "onEvent", "{\"id\":\"l1\"}", got);
        call(page, "onEvent", "{\"eventName\":\"refresh\",\"id\":\" \"}", got);
        assertEquals("[{\"errorCode\":\"1001\",\"errorMsg\":\"eventName is null\",\"success\":false}, "
                + "{\"errorCode\":\"1002\",\"errorMsg\":\"id is null\",\"success\":false}]", got.toString());
    }
}
