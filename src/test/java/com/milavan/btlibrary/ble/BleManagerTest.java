package com.milavan.btlibrary.ble;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.ble.listener.BleScanListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BleManagerTest {

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(BleManager.class, "instance", null); // holds this test's adapter
    }

    @Test
    public void opensAdapterAndReportsScannedDevicesUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        BleManager manager = BleManager.getInstance();
        assertTrue(manager.openBluetoothAdapter(activity));

        final List<String> found = new ArrayList<>();
        BleScanListener listener = new BleScanListener() {
            @Override
            public void onLeScan(BluetoothDevice device) {
                found.add(device.getAddress());
            }
        };
        manager.onBluetoothDeviceFound(listener);
        manager.startBluetoothDevicesDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:B0");
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(0, new ScanResult(device, null, -40, 0L));
        }
        manager.stopBluetoothDevicesDiscovery();

        assertEquals(Collections.singletonList("00:11:22:33:44:B0"), found);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
