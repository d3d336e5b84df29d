package com.milavan.wireless.iot.service;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.wireless.iot.IotManager;
import com.milavan.wireless.iot.bean.BindObj;
import com.milavan.wireless.iot.constant.Constants;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The background badge scan starts only for a bound badge with Bluetooth, permissions and GPS, and at most once per 30 minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IotScanServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() throws Exception {
        IotScanService.LAST_SCAN_TIME = 0L;
        Field f = IotManager.class.getDeclaredField("instance"); // holds the context of an earlier test
        f.setAccessible(true);
        f.set(null, null);
    }

    private ServiceController<IotScanService> scan() {
        Intent intent = new Intent(app, IotScanService.class).setAction(Constants.BROADCAST_SCAN_IOT);
        return Robolectric.buildService(IotScanService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void scanRunsOnlyWhenEverythingIsReadyAndNotTwiceIn30Minutes() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ServiceController<IotScanService> unbound = scan();
        assertTrue(shadowOf(unbound.get()).isStoppedBySelf());
        assertEquals(0L, IotScanService.LAST_SCAN_TIME);

        BindObj.BindInfo info = new BindObj.BindInfo();
        info.outDeviceId = "B1_AA:BB";
        info.mac = "AA:BB";
        IotManager.getInstance(app).setBindInfo(info);
        ServiceController<IotScanService> first = scan();
        assertFalse(shadowOf(first.get()).isStoppedBySelf());
        assertTrue(IotScanService.LAST_SCAN_TIME > 0);
        long started = IotScanService.LAST_SCAN_TIME;
        first.destroy();

        ServiceController<IotScanService> again = scan();
        assertTrue(shadowOf(again.get()).isStoppedBySelf());
        assertEquals(started, IotScanService.LAST_SCAN_TIME);
    }
}
