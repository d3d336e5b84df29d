package com.milavan.wireless.hybridx.ecology.api.alipay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class HxAlipayApiTest {

    /** No payment app is here: the routed provider's pay task answers unpaid (4000). */
    @Test
    public void payAnswersThePaymentResultThroughTheRoutedProvider() throws Exception {
        HeManager.getInstance().registerHybridApi(HxAlipayApi.class);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JSONObject> got = Collections.synchronizedList(new ArrayList<JSONObject>());
        HeWeexContext c = new HeWeexContext(page, null, "alipay", "pay", "{\"orderInfo\":\"o=1\"}", null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(JSON.parseObject((String) data)); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(JSON.parseObject((String) data)); }
        });
        HeManager.getInstance().process(c);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(10);
        }

        assertEquals(1, got.size());
        assertTrue(got.get(0).getBooleanValue("success"));
        assertEquals("4000", got.get(0).getJSONObject("data").getJSONObject("result").getString("resultStatus"));
    }
}
