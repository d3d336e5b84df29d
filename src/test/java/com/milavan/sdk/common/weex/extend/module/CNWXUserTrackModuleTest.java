package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.milavan.sdk.top.TestGateway;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXUserTrackModuleTest {

    private TestGateway gateway;
    private final List<Map<?, ?>> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add((Map<?, ?>) data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new TestGateway(RuntimeEnvironment.getApplication()); // the app's account service, as registered
        WXSDKEngine.registerModule("userTrack", CNWXUserTrackModule.class);
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
    }

    private static List<String> sentEvents() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UTTracker")) {
            if (item.msg.startsWith("send ")) {
                sent.add(item.msg);
            }
        }
        return sent;
    }

    @Test
    public void pageClickGoesToAnalyticsUnderThePageName_withoutActionItFails() {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        page.callModule("userTrack", "hitWithPageName", new JSONArray(Arrays.<Object>asList(
                JSON.parseObject("{\"action\":\"click_scan\",\"pageName\":\"Page_Station\",\"param\":{\"count\":3}}"), callback)));
        assertEquals(true, answers.get(0).get("success"));
        List<String> sent = sentEvents();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).contains("Page_Station"));
        assertTrue(sent.get(0), sent.get(0).contains("click_scan"));
        assertTrue(sent.get(0), sent.get(0).contains("count=3"));

        page.callModule("userTrack", "hit", new JSONArray(Arrays.<Object>asList(JSON.parseObject("{\"param\":{}}"), callback)));
        assertEquals(false, answers.get(1).get("success"));
        assertEquals("pageName or action is null.", answers.get(1).get("error"));
        assertEquals(1, sentEvents().size());
    }
}
