package com.milavan.sdk.user.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.common.service.account.User;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACCSListenerTest {

    @After
    public void tearDown() throws Exception {
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class);
        // back to the account service the app registers from its service list
        ServiceContainer.getInstance().registerService(IAccountService.class, "com.milavan.bgx.login.CNLoginService");
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void generalPushShowsItsNotificationAndEmptyPushIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        final User user = new User();
        user.setUserId("u-1");
        ServiceContainer.getInstance().putServiceInstance(IAccountService.class, (IAccountService) Proxy.newProxyInstance(
                IAccountService.class.getClassLoader(), new Class[]{IAccountService.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getReturnType() == boolean.class) {
                            return true;
                        }
                        return method.getReturnType() == User.class ? user : null;
                    }
                }));
        Field f = CourierSDK.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        ACCSListener listener = new ACCSListener(app);

        listener.onData("", "u-1");
        listener.onData("{\"messageType\":99,\"title\":\"系统通知\",\"description\":\"明日网点停运\"}", "u-1");

        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(99);
        assertEquals("系统通知", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明日网点停运", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
