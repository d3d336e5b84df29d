package com.milavan.sdk.common.weex.extend.module;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.bgxlibrary.CommonRouter;
import com.milavan.sdk.service.ServiceContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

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
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNWXIMCenterModuleTest {

    @After
    public void tearDown() {
        CommonRouter.getInstance().setILaunchIntercept(null);
        ServiceContainer.getInstance().unregisterService("ConfigService");
    }

    @Test
    public void notificationLinkOpensThroughRouterAndOldCentreSwitchesHomeMessageTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).context = app;
        final List<String> launched = new ArrayList<>();
        CommonRouter.getInstance().setILaunchIntercept(new CommonRouter.ILaunchIntercept() {
            @Override
            public boolean intercept(String key, int flags, Map<String, Object> extras) {
                launched.add(key);
                return true;
            }
        });
        final List<String> tabs = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                tabs.add(intent.getStringExtra("key_intent_message_tab"));
            }
        }, new IntentFilter("action_message_tab_to_change"));
        WXSDKEngine.registerModule("CNCIMCenter", CNWXIMCenterModule.class);
        WXSDKInstance page = new WXSDKInstance(app);

        page.callModule("CNCIMCenter", "selectForNotiCenter", new JSONArray(Arrays.<Object>asList("{\"msgLink\":\"message_detail?id=9\"}", null)));
        page.callModule("CNCIMCenter", "selectForNotiCenter", new JSONArray(Arrays.<Object>asList("{\"msgLink\":\"\"}", null)));
        assertEquals(Arrays.asList("message_detail?id=9"), launched);

        page.callModule("CNCIMCenter", "changeToOldIMCenter", new JSONArray());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("tab_message"), tabs);
    }
}
