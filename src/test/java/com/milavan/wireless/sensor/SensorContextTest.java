package com.milavan.wireless.sensor;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavan.wireless.sensor.listeners.IBarometerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SensorContextTest {

    @Test
    public void barometerReadingsReachRegisteredListenersAsPascalsAndHeight() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager shadow = Shadow.extract(app.getSystemService(Context.SENSOR_SERVICE));
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadow.addSensor(barometer);

        final List<double[]> got = new ArrayList<>();
        IBarometerListener listener = new IBarometerListener() {
            @Override
            public void onBarometerChanged(double pressure, double height) {
                got.add(new double[] {pressure, height});
            }
        };
        SensorContext sensors = SensorContext.getInstance(app);
        sensors.registerListener(listener);
        sensors.start(new int[] {Sensor.TYPE_PRESSURE});
        assertTrue(shadow.hasListener(com.milavan.wireless.sensor.managers.BarometerManager.getInstance(app)));

        SensorEvent event = SensorEventBuilder.newBuilder(barometer, new float[] {898.75f}).build(); // hPa
        shadow.sendSensorEventToListeners(event);
        assertEquals(1, got.size());
        assertEquals(89875, got.get(0)[0], 0.01);
        assertTrue("height " + got.get(0)[1], got.get(0)[1] > 1000 && got.get(0)[1] < 1080);

        event = SensorEventBuilder.newBuilder(barometer, new float[] {SensorManager.PRESSURE_STANDARD_ATMOSPHERE}).build();
        shadow.sendSensorEventToListeners(event);
        assertEquals(0, got.get(1)[1], 0.01);

        sensors.unregisterListener(listener);
        sensors.stop();
        shadow.sendSensorEventToListeners(event);
        assertEquals(2, got.size());
    }
}
