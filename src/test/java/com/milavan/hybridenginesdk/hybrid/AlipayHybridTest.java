package com.milavan.hybridenginesdk.hybrid;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.hybridenginesdk.CNHBridEngineer;
import com.milavan.hybridenginesdk.CNHWeexContext;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlipayHybridTest {

    /** AlipayHybrid.alipayAuth. */
    @Test
    public void authorisationThatThePaymentAppDoesNotGrantReturnsNoAuthCode() throws Exception {
        com.milavan.wireless.hybridx.framework.util.ContextUtil.setContext(RuntimeEnvironment.getApplication());
        CNHBridEngineer.init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> replies = new CopyOnWriteArrayList<>();
        CNHWeexContext call = new CNHWeexContext(page, null, "alipayAuth",
                "{\"authInfo\":\"apiname=com.alipay.account.auth&app_id=1&sign=x\"}", null, false);
        call.setJSCallback(new JSCallback() {
            @Override
            public void invoke(Object data) {
                replies.add(data.toString());
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        CNHBridEngineer.process(call);
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        JSONObject auth = JSON.parseObject(replies.get(0));
        assertEquals("4000", auth.getString("resultStatus"));
        assertNull(auth.getString("authCode"));
    }
}
