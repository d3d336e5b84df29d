package com.milavan.component.util;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.component.base.IApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolkitTest {

    @Test
    public void loadingHiddenAfterItsPageWasDestroyedShowsAgainOnTheNextPage() {
        final Application app = RuntimeEnvironment.getApplication();
        Toolkit.init(new IApp() {
            public String getMobile() {
                return null;
            }

            public Context getContext() {
                return app;
            }

            public String getCityId() {
                return "-1";
            }

            public String getRiderId() {
                return "rider1";
            }

            public Application getApplication() {
                return app;
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Toolkit.showLoading(first.get());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog stale = ShadowDialog.getLatestDialog();
        first.pause().stop().destroy();
        // Android takes down the windows a destroyed page leaves open.
        stale.getWindow().getWindowManager().removeViewImmediate(stale.getWindow().getDecorView());
        Toolkit.hidLoading();
        shadowOf(Looper.getMainLooper()).idle();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        Toolkit.showLoading(next);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotSame(stale, loading);
        assertTrue(loading.isShowing());
    }
}
