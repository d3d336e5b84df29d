package com.milavan.wireless.locus.service;

import android.app.Application;
import android.content.Intent;

import static org.junit.Assert.assertEquals;

import com.milavan.wireless.locus.config.TrackingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Interval and work-hour updates sent to the tracking service; reports slow down outside work hours. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveTrackingServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void deliverNextStart() {
        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        while (!LiveTrackingService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = Shadows.shadowOf(app).getNextStartedService(); // skips the daemon's own start
        }
        Robolectric.buildService(LiveTrackingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void updatedIntervalsApplyInsideWorkHoursAndReportsSlowDownOutsideThem() {
        LiveTrackingService.updateConfig(app, 45, 300, "00:00", "23:59");
        deliverNextStart();
        assertEquals(45, TrackingConfig.getTrackInterval(app));
        assertEquals(300, TrackingConfig.getReportInterval(app));

        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        // a window that starts two hours from now: now is outside it
        LiveTrackingService.updateConfig(app, 45, 300, hm.format(now + 7200000L), hm.format(now + 10800000L));
        deliverNextStart();
        assertEquals(45, TrackingConfig.getTrackInterval(app));
        assertEquals(1800, TrackingConfig.getReportInterval(app));

        LiveTrackingService.updateConfig(app, 20, 120); // work hours kept when none are given
        deliverNextStart();
        assertEquals(20, TrackingConfig.getTrackInterval(app));
        assertEquals(1800, TrackingConfig.getReportInterval(app));
    }
}
