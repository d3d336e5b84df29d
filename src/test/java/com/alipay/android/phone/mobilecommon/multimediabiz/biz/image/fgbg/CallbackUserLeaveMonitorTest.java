package com.alipay.android.phone.mobilecommon.multimediabiz.biz.image.fgbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallbackUserLeaveMonitorTest {

    @Test
    public void returnFromBackgroundTellsListenersAndLongAbsenceAsksForForceStop() {
        CallbackUserLeaveMonitor monitor = CallbackUserLeaveMonitor.getInstance();
        monitor.registerMonitor();
        final AtomicInteger backInFront = new AtomicInteger();
        FgListener listener = new FgListener() {
            @Override public void onMoveToFg() { backInFront.incrementAndGet(); }
        };
        monitor.registerCallback(listener);

        monitor.onMoveToBackground(null);
        ShadowSystemClock.advanceBy(6, TimeUnit.SECONDS);
        assertTrue(CallbackUserLeaveMonitor.isNeedForceStop(5000));
        assertFalse(CallbackUserLeaveMonitor.isNeedForceStop(10000));

        monitor.onMoveToForeground(null);
        monitor.onMoveToForeground(null);
        assertEquals(1, backInFront.get());
        assertFalse(CallbackUserLeaveMonitor.isNeedForceStop(0));

        monitor.unregisterCallback(listener);
        monitor.onMoveToBackground(null);
        monitor.onMoveToForeground(null);
        assertEquals(1, backInFront.get());
        monitor.unregisterMonitor();
    }
}
