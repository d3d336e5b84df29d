package com.alipay.mobile.monitor.track.spm.monitor;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SlideTracker;

import org.junit.Test;

public class TrackerFactoryTest {

    @Test
    public void eachBehaviourNameGetsItsTrackerCarryingTheBuilder() {
        Behavor.Builder builder = new Behavor.Builder();
        BaseTracker click = TrackerFactory.createTracker("clicked", builder);
        assertTrue(click instanceof ClickTracker);
        assertSame(builder, click.getBehavorBuilder());
        assertTrue(TrackerFactory.createTracker("exposure", builder) instanceof ExposeTracker);
        assertTrue(TrackerFactory.createTracker("slided", builder) instanceof SlideTracker);
        assertNull(TrackerFactory.createTracker("Clicked", builder));
    }
}
