package com.milavan.component.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class FeedbackUtilTest {

    @Test
    public void noticeIsPostedAndItsTapOpensTheRouterKey() {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackUtil.showNormalNotice(app, "New order", "Tap to see", android.R.drawable.ic_dialog_info, "orderDetail");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New order", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("orderDetail", tap.getStringExtra("routerKey"));
        assertEquals("entry", tap.getData().getScheme());
    }
}
