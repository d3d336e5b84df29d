package com.alipay.mobile.nebulax.integration.mpaas.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class NebulaRestoreActivityTest {

    @Test
    public void restartsSavedAppFromItselfAndFinishesWhenStopped() {
        Bundle startParams = new Bundle();
        startParams.putString("nebulaStartflag", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NebulaRestoreActivity.class)
                .putExtra("appId", "2021000001")
                .putExtra("startParams", startParams);

        ActivityController<NebulaRestoreActivity> controller = Robolectric.buildActivity(NebulaRestoreActivity.class, intent).setup();
        NebulaRestoreActivity activity = controller.get();

        // the app start runs from this screen
        assertSame(activity, LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity().get());
        assertFalse(activity.isFinishing());
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }
}
