package com.alipay.mobile.beehive.video;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.mobile.beehive.video.h5.BeeVideoPlayerViewWrapper;
import com.alipay.mobile.beevideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The video player's manual test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestActivityTest {

    @Test
    public void screenHoldsOnePlayerWhichPlaysOnTheNativeEngine() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class,
                new Intent(Intent.ACTION_MAIN).setClassName("com.milavan.cs", TestActivity.class.getName())).setup();
        TestActivity screen = controller.get();
        LinearLayout container = (LinearLayout) screen.findViewById(R.id.ll_player_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof BeeVideoPlayerViewWrapper);
        // nothing plays yet: pause and stop leave the player as it is
        screen.findViewById(R.id.action_pause).performClick();
        screen.findViewById(R.id.action_stop).performClick();
        assertEquals(1, container.getChildCount());
        try {
            screen.findViewById(R.id.action_play).performClick();
            fail("play builds the player on the native media engine");
        } catch (UnsatisfiedLinkError expected) {
            // the engine is not on this machine
        }
        controller.pause().stop().destroy();
    }
}
