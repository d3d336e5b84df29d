package com.milavan.octopussdk.logicevent.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.milavan.octopussdk.event.config.ConfigMessage;
import com.milavan.octopussdk.event.config.RichConfigMessage;
import com.milavan.octopussdk.event.push.PushOrderMessage;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAdapterTest {

    private static final String RULE = "{\"content_id\":\"p1\",\"rule\":{\"push\":{\"message_type\":\"7\"}},"
            + "\"interact_ui\":{\"type\":\"NotificationBar\",\"content\":{\"title\":\"$alertTitle\",\"desc\":\"Open the app\"}}}";

    private static PushOrderMessage push(String type) {
        PushOrderMessage push = new PushOrderMessage();
        push.notifyDataModel = new PushOrderMessage.NotifyDataModel();
        push.notifyDataModel.message_type = type;
        push.notifyDataModel.alert_title = "New order";
        return push;
    }

    private static int waitForNotifications(ShadowNotificationManager shadow, int expected) throws InterruptedException {
        for (int i = 0; i < 50 && shadow.size() < expected; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        return shadow.size();
    }

    @Test
    public void matchingPushPostsANotificationWithThePushTitle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationAdapter adapter = new NotificationAdapter(context);
        adapter.update(new RichConfigMessage(Collections.singletonList(JSON.parseObject(RULE, ConfigMessage.class))));

        adapter.update(push("8"));
        assertEquals(0, waitForNotifications(notifications, 1));

        adapter.update(push("7"));
        assertEquals(1, waitForNotifications(notifications, 1));
        assertEquals("New order", notifications.getAllNotifications().get(0).tickerText.toString());
    }

    @Test
    public void aConfigRefreshAfterAHandledPushShowsNoNotificationAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        NotificationAdapter adapter = new NotificationAdapter(context);
        adapter.update(new RichConfigMessage(Collections.singletonList(JSON.parseObject(RULE, ConfigMessage.class))));
        adapter.update(push("7"));
        assertEquals(1, waitForNotifications(notifications, 1));
        manager.cancelAll();

        adapter.update(new RichConfigMessage(Collections.singletonList(JSON.parseObject(RULE, ConfigMessage.class))));
        assertEquals(0, waitForNotifications(notifications, 1));
    }
}
