package com.milavan.wireless.hybridx.ecology.api.container;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxContainerApiTest {

    private static String norm(Object r) {
        return JSON.toJSONString(JSON.parseObject((String) r), SerializerFeature.MapSortField);
    }

    private static String call(String method, String params) {
        HeManager.getInstance().registerHybridApi(HxContainerApi.class);
        final List<Object> got = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeWeexContext c = new HeWeexContext(activity, null, "container", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(norm(data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(norm(data)); }
        });
        HeManager.getInstance().process(c);
        return String.valueOf(got);
    }

    @Test
    public void emptyTitleFailsBeforeTheProviderIsAsked() {
        assertEquals("[{\"errorCode\":\"1001\",\"errorMsg\":\"title is null\",\"success\":false}]",
                call("setTitle", "{\"title\":\"\"}"));
    }

    /** No IContainerService provider is routed: the facade's check names the service and method. */
    @Test
    public void missingProviderAnswersNeedSupportByYourself() {
        assertEquals("[{\"errorCode\":\"hx0004\",\"errorMsg\":\"IContainerService:setTitle:需要业务方自己实现\",\"success\":false}]",
                call("setTitle", "{\"title\":\"T\"}"));
    }
}
