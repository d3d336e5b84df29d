package com.milavan.btlibrary.normal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.normal.listener.ScanListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BluetoothManagerTest {

    private static BluetoothDevice device(String address, String name, int deviceClass) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, deviceClass)));
        return device;
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(BluetoothManager.class, "instance", null); // holds this test's adapter
    }

    @Test
    public void opensAdapterThenReportsEachImagingDeviceOnceAndDiscoveryEnd() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BluetoothManager manager = BluetoothManager.getInstance();
        assertFalse(manager.open(activity));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertTrue(manager.open(activity));

        final List<String> events = new ArrayList<>();
        ScanListener listener = new ScanListener() {
            @Override
            public void onScan(BluetoothDevice device) {
                events.add(device.getAddress());
            }

            @Override
            public void onScanFinish() {
                events.add("finished");
            }
        };
        manager.startScan(listener);
        BluetoothDevice printer = device("00:11:22:33:44:01", "QR-386", BluetoothClass.Device.Major.IMAGING);
        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothClass.Device.Major.PHONE);
        for (BluetoothDevice found : Arrays.asList(printer, printer, phone)) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        }
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        manager.stopScan();

        assertEquals(Arrays.asList("00:11:22:33:44:01", "finished"), events);
    }
}
