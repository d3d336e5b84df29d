package com.milavan.wireless.hybridx.ecology.api.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.R;
import com.android.hxcontainer.container.windvane.HxWVContainerActivity;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hybrid "container" domain reaches the routed provider, which acts on the hosting container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HxContainerApiTest {

    private static JSONObject call(Context host, String method, String params) {
        HeManager.getInstance().registerHybridApi(HxContainerApi.class);
        final List<Object> got = new ArrayList<>();
        HeWeexContext c = new HeWeexContext(host, null, "container", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0));
    }

    @Test
    public void titleGoesToTheHostingContainerAndOtherScreensAnswerFalse() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HxWVContainerActivity.class)
                .putExtra("url", "https://page.example/a");
        HxWVContainerActivity container = Robolectric.buildActivity(HxWVContainerActivity.class, intent).setup().get();

        JSONObject set = call(container, "setTitle", "{\"title\":\"Parcels\"}");
        assertTrue(set.getJSONObject("data").getBooleanValue("success"));
        assertEquals("Parcels", ((TextView) container.findViewById(R.id.title_bar_title)).getText().toString());

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(call(plain, "showNavigationBar", "{\"isShow\":true}").getJSONObject("data").getBooleanValue("success"));
        assertEquals("1001", call(container, "setTitle", "{}").getString("errorCode"));
    }
}
