package com.milavan.cnloginsdk.component;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvancedCountDownTimerTest {

    @Test
    public void threeSecondsAtOneSecondTickThreeTimesThenFinish() {
        final StringBuilder events = new StringBuilder();
        new AdvancedCountDownTimer(3000, 1000) {
            @Override
            public void onTick() {
                events.append('t');
            }

            @Override
            public void finish() {
                events.append('f');
            }
        }.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("tttf", events.toString());
    }
}
