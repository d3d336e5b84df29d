package com.alipay.mobile.beehive.live.view;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveStateUtilsTest {

    @Test
    public void stateMovesOnlyAlongTheTransitionTable() {
        LiveStateUtils live = new LiveStateUtils();
        assertFalse(live.switchState(1003));
        assertTrue(live.switchState(1001));
        assertFalse(live.switchState(1001));
        assertTrue(live.switchState(1002));
        assertTrue(live.switchState(1003));
        assertTrue(live.isLiveStarted());
        assertTrue(live.switchState(-1));
        assertFalse(live.isLiveStarted());
        assertFalse(live.switchState(1001));
        assertTrue(live.switchState(1005));
        assertTrue(live.switchState(1003));
    }
}
