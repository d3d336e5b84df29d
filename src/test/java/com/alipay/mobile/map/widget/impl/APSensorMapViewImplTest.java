package com.alipay.mobile.map.widget.impl;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import static org.junit.Assert.assertEquals;

import com.alipay.mobile.apmap.model.AdapterMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The sensor map turns the my-location marker against the device heading, folded to -180..180 and throttled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class APSensorMapViewImplTest {
    private static SensorEvent orientation(float azimuth) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        return SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {azimuth, 0, 0}).build();
    }

    @Test
    public void orientationTurnsTheMarker() {
        Context context = RuntimeEnvironment.getApplication();
        APSensorMapViewImpl view = new APSensorMapViewImpl(context);
        view.mMyLocationMarker = new AdapterMarker();
        view.registerSensorListener();

        view.onSensorChanged(orientation(270));
        assertEquals(90, view.mMyLocationMarker.getRotateAngle(), 0.01);
        // Within 100 ms of the last update the event is dropped.
        view.onSensorChanged(orientation(10));
        assertEquals(90, view.mMyLocationMarker.getRotateAngle(), 0.01);

        view.mSensorTime = 0;
        view.onSensorChanged(orientation(272));
        assertEquals("a turn under 5 degrees is ignored", 90, view.mMyLocationMarker.getRotateAngle(), 0.01);
        view.onSensorChanged(orientation(10));
        assertEquals(-10, view.mMyLocationMarker.getRotateAngle(), 0.01);
        view.unRegisterSensorListener();
    }
}
