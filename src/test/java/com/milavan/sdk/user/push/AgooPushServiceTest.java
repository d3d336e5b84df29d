package com.milavan.sdk.user.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.base.service.BgxConfigService;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.login.CNLoginService;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.top.TestGateway;
import com.milavan.wireless.common.service.account.IAccountService;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

/** Vendor-channel pushes reach the listener through the receiver service and notify. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgooPushServiceTest {
    private AgooListener listener;

    @After
    public void tearDown() throws Exception {
        ACCSPushManager.getInstance().unregisterListener(listener);
        ServiceContainer.getInstance().unregisterService("ConfigService");
        ServiceContainer.getInstance().unregisterService(IAccountService.class.getName());
        TestGateway.resetCourierSdk();
    }

    private static Intent message(String id, String body) {
        return new Intent(RuntimeEnvironment.getApplication(), AgooPushService.class).putExtra("id", id).putExtra("body", body);
    }

    @Test
    public void vendorMessagesAreNotifiedByTypeAndOutOfRangeTypesDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceContainer.attachApplicationContext(app);
        ServiceContainer.getInstance().registerService("ConfigService", BgxConfigService.class);
        BgxConfigService config = ServiceContainer.getInstance().getService("ConfigService");
        config.context = app;
        config.application = app;
        ServiceContainer.getInstance().registerService(IAccountService.class.getName(), CNLoginService.class);
        TestGateway.resetCourierSdk();
        ACCSPushManager.getInstance().initializeForAgoo(app, "ttid", "agoo-key", AgooPushService.class.getName(), 0);
        listener = new AgooListener(android.R.drawable.ic_dialog_info, "orders");
        ACCSPushManager.getInstance().registerListener(listener);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AgooPushService service = Robolectric.buildService(AgooPushService.class).create().get();

        service.onMessage(app, message("m1", "{\"message_type\":\"2\",\"title\":\"ignored\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());

        service.onMessage(app, message("m2", "{\"message_type\":\"130\",\"title\":\"Order late\",\"text\":\"1 order is late\",\"url\":\"orderlist\"}"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getNotification(0);
        assertEquals("Order late", shown.extras.getString(Notification.EXTRA_TITLE));

        service.onMessage(app, message("m3", "{\"exts\":{\"msgMap\":\"{\\\"message_type\\\":11}\"},\"title\":\"New order\"}"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("Order late", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("New order", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
