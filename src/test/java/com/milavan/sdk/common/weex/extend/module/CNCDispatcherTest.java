package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;
import android.content.Context;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNCDispatcherTest {

    @After
    public void tearDown() {
        WeexManager.actionMap.clear();
    }

    private static JSONArray args(String action, String content) {
        JSONObject params = new JSONObject();
        params.put("action", action);
        params.put("content", content);
        return new JSONArray(Arrays.<Object>asList(params));
    }

    @Test
    public void scanLoginGoesToItsRegisteredActionAndOtherActionsFail() throws Exception {
        final List<String> handled = new ArrayList<>();
        WeexManager.registAction("scanLogin", new CNCDispatcher.Action() {
            @Override
            public void handle(Context context, String params) {
                handled.add(params);
            }
        });
        WXSDKEngine.registerModule("CNCDispatcher", CNCDispatcher.class);
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());

        page.callModule("CNCDispatcher", "dispatchUrl", args("scanLogin", "qr-token-5"));
        assertEquals(Arrays.asList("qr-token-5"), handled);
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        page.callModule("CNCDispatcher", "dispatchUrl", args("payOrder", "x"));
        assertEquals(1, handled.size());
        assertEquals("处理失败", ShadowToast.getTextOfLatestToast());
    }
}
