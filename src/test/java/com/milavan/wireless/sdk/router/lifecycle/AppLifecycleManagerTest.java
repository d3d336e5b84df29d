package com.milavan.wireless.sdk.router.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class AppLifecycleManagerTest {

    @After
    public void dropManager() throws Exception {
        Field f = AppLifecycleManager.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void tracksLiveActivitiesForegroundStateAndPopsTheTopOne() throws Exception {
        dropManager();
        AppLifecycleManager manager = AppLifecycleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> secondPage = Robolectric.buildActivity(Activity.class).setup();
        Activity second = secondPage.get();
        assertTrue(manager.isAppInForeground());
        assertEquals(2, manager.getActivityCount());
        assertSame(second, manager.getCurrentActivityIfExist());

        assertTrue(manager.popCurrentActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertSame(first.get(), manager.getCurrentActivityIfExist());

        secondPage.pause().stop().destroy();
        assertEquals(1, manager.getActivityCount());
        assertTrue(manager.isAppInForeground());
        first.pause().stop();
        assertFalse(manager.isAppInForeground());
    }
}
