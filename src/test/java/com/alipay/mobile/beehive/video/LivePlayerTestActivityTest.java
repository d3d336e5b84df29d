package com.alipay.mobile.beehive.video;

import android.app.Application;
import android.view.TextureView;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.mobile.beevideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The live player's manual test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePlayerTestActivityTest {

    @Test
    public void screenShowsItsControlsWhichWaitForAPlayerUntilStartBuildsOne() {
        ActivityController<LivePlayerTestActivity> controller =
                Robolectric.buildActivity(LivePlayerTestActivity.class).setup();
        LivePlayerTestActivity screen = controller.get();
        assertTrue(screen.findViewById(R.id.textue_show) instanceof TextureView);
        // without a player every other control does nothing, and the screen lives on
        int[] controls = {R.id.btn_stop, R.id.btn_pause, R.id.btn_resume, R.id.btn_set_surface, R.id.btn_release};
        for (int id : controls) {
            assertTrue(screen.findViewById(id).performClick());
        }
        controller.pause().resume();
        try {
            screen.findViewById(R.id.btn_start).performClick();
            fail("start builds the player on the native media engine");
        } catch (UnsatisfiedLinkError expected) {
            // the engine is not on this machine
        }
        controller.pause().stop().destroy();
    }
}
