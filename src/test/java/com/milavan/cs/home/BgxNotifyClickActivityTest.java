package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.service.container.common.LaunchType;
import com.milavan.wireless.common.service.account.IAccountService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BgxNotifyClickActivityTest {

    private static void resetCourierSdk() throws Exception {
        Field instance = CourierSDK.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        resetCourierSdk();
    }

    @Test
    public void tappedNotificationWhileSignedOutOpensWelcomeAndCloses() throws Exception {
        ServiceContainer.attachApplicationContext(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class, LaunchType.Single);
        ((BgxConfigService) ServiceContainer.getInstance().getService("ConfigService")).init(RuntimeEnvironment.getApplication());
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        resetCourierSdk();

        Intent push = new Intent().putExtra("id", "m1").putExtra("body", "{\"title\":\"new order\"}");
        // It closes inside onCreate, where Android stops its start.
        BgxNotifyClickActivity click = Robolectric.buildActivity(BgxNotifyClickActivity.class, push).create().get();
        assertTrue(click.isFinishing());
        Intent welcome = shadowOf(click).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
    }
}
