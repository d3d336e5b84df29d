package com.milavan.wireless.alipayservice;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.alipay.HxAlipayApi;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.he.weex.HeWeexContext;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** AlipayService pay and auth, reached through the "/hx_alipay/alipay" route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayServiceTest {

    private static JSONObject call(Activity page, String method, String params) throws Exception {
        ContextUtil.setContext(RuntimeEnvironment.getApplication());
        HeManager.getInstance().registerHybridApi(HxAlipayApi.class);
        final List<Object> got = new CopyOnWriteArrayList<>();
        HeWeexContext c = new HeWeexContext(page, null, "alipay", method, params, null);
        c.setJSCallback(new JSCallback() {
            @Override public void invoke(Object data) { got.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { got.add(data); }
        });
        HeManager.getInstance().process(c);
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, got.size());
        return JSON.parseObject((String) got.get(0));
    }

    @Test
    public void payAndAuthReturnThePaymentAppsUnpaidAnswerToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject pay = call(page, "pay", "{\"orderInfo\":\"biz_content=1&sign=x\"}");
        assertTrue(pay.getBooleanValue("success"));
        assertEquals("4000", pay.getJSONObject("data").getJSONObject("result").getString("resultStatus"));

        JSONObject auth = call(page, "auth", "{\"authInfo\":\"apiname=auth&sign=x\"}");
        assertTrue(auth.getBooleanValue("success"));
        assertEquals(null, auth.getJSONObject("data").getJSONObject("result").getString("authCode"));
    }
}
