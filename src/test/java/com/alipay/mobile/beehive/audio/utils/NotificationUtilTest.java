package com.alipay.mobile.beehive.audio.utils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.beehive.audio.service.MusicService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The playing-music notification is posted with buttons that start MusicService; close stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationUtilTest {
    @After
    public void tearDown() throws Exception {
        Field instance = NotificationUtil.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Intent buttonIntent(Context context, int requestCode) {
        PendingIntent pi = PendingIntent.getService(context, requestCode, new Intent(context, MusicService.class),
                PendingIntent.FLAG_NO_CREATE);
        return shadowOf(pi).getSavedIntent();
    }

    @Test
    public void notificationButtonsDriveTheMusicService() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationUtil.getInstance().makeNewNotification(7, null, null, "Artist", true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals(context.getResources().getIdentifier("notification_music", "layout", context.getPackageName()),
                notification.contentView.getLayoutId());

        Intent playPause = buttonIntent(context, 2010);
        assertEquals("music_play_pause", playPause.getStringExtra("action"));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, playPause).create().startCommand(0, 1);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        Intent close = buttonIntent(context, 2013);
        assertEquals("music_close", close.getStringExtra("action"));
        service.withIntent(close).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        NotificationUtil.getInstance().cancel(7);
        assertNull(shadowOf(manager).getNotification(7));
    }
}
