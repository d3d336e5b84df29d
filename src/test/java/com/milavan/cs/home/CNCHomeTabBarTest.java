package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CNCHomeTabBarTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        resetCourierSdk();
    }

    private static void resetCourierSdk() throws Exception {
        Field instance = CourierSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void redDotIsSetFromEncodedJsonAndDismissed() throws Exception {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        // What the missing asset service_config/service_config.json would register.
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        resetCourierSdk();

        CNCHomeTabBar tabBar = new CNCHomeTabBar();
        tabBar.setTabBarRedDot(URLEncoder.encode("{\"tab\":\"message\",\"redDotDesc\":\"3 new\"}", "utf-8"));
        tabBar.setTabBarRedDot(URLEncoder.encode("{\"tab\":\"mine\"}", "utf-8"));
        assertEquals("3 new", RedPointHelper.getRedPointInfo("message"));
        assertEquals("", RedPointHelper.getRedPointInfo("mine"));

        tabBar.dismissTabBarRedDot(URLEncoder.encode("{\"tab\":\"message\"}", "utf-8"));
        assertEquals("", RedPointHelper.getRedPointInfo("message"));
    }
}
