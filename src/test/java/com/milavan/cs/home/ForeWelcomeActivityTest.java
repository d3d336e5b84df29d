package com.milavan.cs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.milavan.cs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForeWelcomeActivityTest {

    private static ForeWelcomeActivity openAndClick(int button) {
        // Not destroyed: ForeWelcomeActivity.onDestroy ends the process.
        ForeWelcomeActivity activity = Robolectric.buildActivity(ForeWelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void agreeStoresConsentAndOpensWelcome() {
        ForeWelcomeActivity activity = openAndClick(R.id.tv_right_btn);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("fore_welcome", Context.MODE_PRIVATE)
                .getBoolean("has_showed_privacy", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ForeWelcomeActivity", next.getStringExtra("from"));
        assertTrue(activity.isFinishing());
        assertTrue(activity.needCloseProcess);
    }

    @Test
    public void launchWithStoredConsentOpensWelcomeAndKeepsTheProcess() {
        RuntimeEnvironment.getApplication().getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        ForeWelcomeActivity activity = Robolectric.buildActivity(ForeWelcomeActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(activity.needCloseProcess);
    }

    @Test
    public void launcherTapOverTheRunningAppOnlyClosesThisPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("fore_welcome", Context.MODE_PRIVATE).edit()
                .putBoolean("has_showed_privacy", true).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<ForeWelcomeActivity> controller = Robolectric.buildActivity(ForeWelcomeActivity.class, launch);
        shadowOf(controller.get()).setIsTaskRoot(false);
        ForeWelcomeActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void declineOpensVisitorModeWithoutConsent() {
        ForeWelcomeActivity activity = openAndClick(R.id.tv_left_btn);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("fore_welcome", Context.MODE_PRIVATE)
                .getBoolean("has_showed_privacy", false));
        assertEquals(VisitorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.needCloseProcess);

        // Agreeing in visitor mode ends the process on destroy, as on the first page.
        VisitorActivity visitor = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) visitor.getSupportFragmentManager().findFragmentByTag("dialog")).getView()
                .findViewById(R.id.tv_right_btn).performClick();
        assertTrue(visitor.needCloseProcess);
    }
}
