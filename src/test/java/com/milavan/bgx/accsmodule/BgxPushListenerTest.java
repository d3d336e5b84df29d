package com.milavan.bgx.accsmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.milavan.bgx.accsmodule.api.BgxPushData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BgxPushListenerTest {

    private static BgxPushData push(String json) {
        BgxPushData data = new BgxPushData();
        data.setPushChannel(BgxPushData.ACCS_CHANNEL);
        data.setData(json);
        return data;
    }

    @Test
    public void alertAndNotifyPushesBecomeNotificationsAndOthersAreIgnored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BgxPushListener listener = new BgxPushListener(app);

        listener.onData(push("{\"messageType\":6,\"modalType\":\"alert\",\"title\":\"New order\",\"content\":\"2 parcels\",\"confirmUrl\":\"tms://bgx/order\"}"));
        listener.onData(push("{\"messageType\":7,\"modalType\":\"toast\",\"title\":\"ignored\"}"));
        listener.onData(push("{\"messageType\":8,\"title\":\"no modal\"}"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New order", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("2 parcels", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("PUSH_NOTIFICATION", shown.get(0).getChannelId());
    }
}
