package com.milavan.btlibrary;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.printer.interfaces.IPrinter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BleDeviceManagerTest {

    @Test
    public void connectsSupportedBlePrinterAndWritesTextAsGb2312() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:88");
        shadowOf(printer).setName("CNCP-200");
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:89");
        shadowOf(other).setName("HM-A300");

        BleDeviceManager manager = BleDeviceManager.getInstance();
        manager.init(app);
        assertTrue(manager.isSupport(printer));
        assertFalse(manager.isSupport(other));
        final List<String> events = new ArrayList<>();
        assertTrue(manager.connect(printer, new BleDeviceManager.IConnectAction() {
            @Override
            public void connected(BluetoothGatt gatt, BluetoothDevice device) {
                events.add("connected " + device.getAddress());
            }

            @Override
            public void disconnected(BluetoothGatt gatt, BluetoothDevice device) {
                events.add("disconnected");
            }
        }));
        BluetoothGatt gatt = shadowOf(printer).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(printer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        assertEquals(Collections.singletonList("connected 00:11:22:33:44:88"), events);
        assertTrue(manager.isConnected());
        assertSame(printer, manager.getCurrentDevice());
        assertTrue(((IPrinter) manager.getPrinter()).write("打印"));
        assertArrayEquals("打印".getBytes("GB2312"), shadowOf(gatt).getLatestWrittenBytes());

        shadowOf(printer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals("disconnected", events.get(1));
        assertFalse(manager.isConnected());
    }
}
