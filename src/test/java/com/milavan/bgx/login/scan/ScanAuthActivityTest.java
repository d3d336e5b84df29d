package com.milavan.bgx.login.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.milavan.loginsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A scanned URL without a token opens the screen but refuses to confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanAuthActivityTest {

    @Test
    public void confirmWithoutTokenIsRefusedAndScreenStays() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ScanAuthActivity.action(caller, "https://cabinet.example/login?code=1");
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ScanAuthActivity.class.getName(), started.getComponent().getClassName());

        ScanAuthActivity activity = Robolectric.buildActivity(ScanAuthActivity.class, started).setup().get();
        activity.findViewById(R.id.btAuth).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
