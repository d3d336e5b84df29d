package com.alipay.android.phone.mobilesdk.apm.anr.monitor;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.mobile.monitor.tools.HandlerThreadFactory;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BasePosterTest {

    private static void pass(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(HandlerThreadFactory.getTimerThreadHandler().getLooper()).idle();
    }

    @Test
    public void tasksRunOnceTheirIntervalPassesAndOneShotsOnlyOncePerStart() {
        final AtomicInteger normal = new AtomicInteger();
        final AtomicInteger once = new AtomicInteger();
        BasePoster.register(normal::incrementAndGet, 250, false);
        BasePoster.register(once::incrementAndGet, 250, true);

        BasePoster.start();
        pass(100);
        assertEquals(0, normal.get());
        pass(100);
        pass(100);
        assertEquals(1, normal.get());
        assertEquals(1, once.get());
        for (int i = 0; i < 3; i++) {
            pass(100);
        }
        assertEquals(2, normal.get());
        assertEquals(1, once.get());

        BasePoster.stop();
        pass(300);
        assertEquals(2, normal.get());
    }
}
