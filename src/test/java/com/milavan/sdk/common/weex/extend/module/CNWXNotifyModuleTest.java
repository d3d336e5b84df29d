package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNWXNotifyModuleTest {

    @Test
    public void messagePostedOnOnePageReachesListenerOfAnother() throws Exception {
        WXSDKEngine.registerModule("notify", CNWXNotifyModule.class);
        WXSDKInstance listeningPage = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXSDKInstance postingPage = new WXSDKInstance(RuntimeEnvironment.getApplication());
        final List<Object> received = new ArrayList<>();
        JSCallback listener = new JSCallback() {
            @Override
            public void invoke(Object data) {
                received.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                received.add(data);
            }
        };
        JSONObject message = new JSONObject();
        message.put("orderId", "42");

        listeningPage.callModule("notify", "registerMessage", new JSONArray(Arrays.<Object>asList("orderChanged", listener)));
        postingPage.callModule("notify", "postMessage", new JSONArray(Arrays.<Object>asList("orderChanged", message)));
        postingPage.callModule("notify", "postMessage", new JSONArray(Arrays.<Object>asList("otherTag", message)));
        listeningPage.callModule("notify", "unregisterMessage", new JSONArray(Arrays.<Object>asList("orderChanged")));
        postingPage.callModule("notify", "postMessage", new JSONArray(Arrays.<Object>asList("orderChanged", message)));

        assertEquals(1, received.size());
        assertEquals("42", ((JSONObject) received.get(0)).getString("orderId"));
    }
}
