package com.milavan.sdk.taking.module;

import android.app.Application;
import android.content.pm.PackageInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONArray;
import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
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
public class NavigateModuleTest {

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
    public void pageLearnsWhichMapAppIsInstalledAndThatNoFixIsKnown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        resetCourierSdk();
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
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
        WXSDKEngine.registerModule("CNNavigate", NavigateModule.class);
        WXSDKInstance page = new WXSDKInstance(app);

        page.callModule("CNNavigate", "isInstallGaodeMap", new JSONArray(Arrays.<Object>asList(callback)));
        page.callModule("CNNavigate", "isInstallBaiduMap", new JSONArray(Arrays.<Object>asList(callback)));
        page.callModule("CNNavigate", "getLocation", new JSONArray(Arrays.<Object>asList(callback)));

        assertEquals(3, answers.size());
        assertEquals(true, answers.get(0).get("success"));
        assertEquals(false, answers.get(1).get("success"));
        assertEquals(false, answers.get(2).get("success"));
        assertEquals("获取定位信息失败", answers.get(2).get("error"));
    }
}
