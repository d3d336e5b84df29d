package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.weex.model.CNEnv;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXConfigModuleTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void pageReadsEnvironmentAndAppKeyOfTheRunningApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        config.evn = SDKEnv.PRE_ONLINE;
        config.appKey = "24681357";
        resetCourierSdk();
        final List<Map<String, Object>> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void invoke(Object data) {
                answers.add((Map<String, Object>) data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
        WXSDKEngine.registerModule("CNCConfig", CNWXConfigModule.class);
        WXSDKInstance page = new WXSDKInstance(app);

        page.callModule("CNCConfig", "getEnv", new JSONArray(Arrays.<Object>asList(callback)));
        page.callModule("CNCConfig", "getAppKey", new JSONArray(Arrays.<Object>asList(callback)));

        assertEquals(2, answers.size());
        assertEquals("preonline", ((CNEnv) answers.get(0).get("data")).env);
        assertEquals("24681357", ((CNWXConfigModule.CNAppKey) answers.get(1).get("data")).appKey);
    }
}
