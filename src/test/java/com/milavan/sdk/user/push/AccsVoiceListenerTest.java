package com.milavan.sdk.user.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.bgx.accsmodule.api.BgxPushData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccsVoiceListenerTest {

    private static BgxPushData push(int type) {
        BgxPushData push = new BgxPushData();
        push.setPushChannel(BgxPushData.ACCS_CHANNEL);
        push.setData("{\"message_type\":" + type + ",\"title\":\"订单即将超时\",\"text\":\"2个订单将在30分钟后超时\","
                + "\"notify_data_model\":{\"alert_content\":\"您有2个订单即将超时\"}}");
        return push;
    }

    @Test
    public void timeoutWarningsShowInAppNotificationAndOtherTypesDoNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AccsVoiceListener listener = new AccsVoiceListener(app);

        listener.onData(push(10));
        assertEquals(0, notifications.size());

        listener.onData(push(120));
        assertEquals(1, notifications.size());
        assertEquals("订单即将超时", notifications.getNotification(100).tickerText.toString());
    }
}
