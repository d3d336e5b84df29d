package com.milavan.umbra.activity;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ActivityStackTest {

    @Test
    public void pagesJoinOnCreateLeaveOnDestroyAndFinishAllClosesTheRest() {
        ActivityController<UmbraActivity> first = Robolectric.buildActivity(UmbraActivity.class).create();
        ActivityController<UmbraActivity> second = Robolectric.buildActivity(UmbraActivity.class).create();
        assertEquals(2, ActivityStack.size());
        assertSame(second.get(), ActivityStack.getTopActivity());

        second.destroy();
        assertSame(first.get(), ActivityStack.getTopActivity());

        ActivityStack.finishAll();
        assertTrue(first.get().isFinishing());
        assertEquals(0, ActivityStack.size());
    }
}
