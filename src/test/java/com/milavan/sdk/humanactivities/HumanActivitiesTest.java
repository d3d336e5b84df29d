package com.milavan.sdk.humanactivities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.sdk.async_task.AsyncTaskManager;
import com.milavan.sdk.humanactivities.managers.InnerBarometerManager;
import com.milavan.sdk.humanactivities.services.HumanActivitiesService;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HumanActivitiesTest {

    @After
    public void tearDown() throws Exception {
        // The service's singletons keep this test's context; later tests make their own.
        for (Class<?> type : new Class<?>[]{InnerBarometerManager.class, HumanActivitiesReporter.class, AsyncTaskManager.class}) {
            Field f = type.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void startSensesPressureInTheServiceAndStopReleasesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        ServiceController<HumanActivitiesService> service = Robolectric.buildService(HumanActivitiesService.class).create();

        HumanActivities.start(app);
        Intent start = shadowOf(app).getNextStartedService();
        service.withIntent(start).startCommand(0, 1);
        assertTrue(sensors.hasListener(InnerBarometerManager.getInstance(app)));

        HumanActivities.stop(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(sensors.hasListener(InnerBarometerManager.getInstance(app)));
    }
}
