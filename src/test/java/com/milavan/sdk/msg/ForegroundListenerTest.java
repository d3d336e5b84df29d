package com.milavan.sdk.msg;

import android.app.Activity;
import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.cdss.CDSSContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundListenerTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ForegroundListener.class, "sInstance", null);
    }

    @Test
    public void pageRegisteringFromAnotherPageKeepsTheAppInFrontUntilItIsLeft() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();

        // the message page registers in its onCreate, opened from the home page
        ActivityController<Activity> message = Robolectric.buildActivity(Activity.class).create();
        ForegroundListener.register(app);
        message.start().resume();
        home.pause().stop();
        assertTrue(CDSSContext.sAppOnForeground);

        message.pause().stop();
        assertFalse(CDSSContext.sAppOnForeground);
    }
}
