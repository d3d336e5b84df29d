package com.milavan.btlibrary;

import android.app.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.milavan.btlibrary.model.CNBluetoothDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class BluetoothDevicesManagerTest {

    @Test
    public void remembersDevicePerModuleAndHandsOwnershipOver() {
        BluetoothDevicesManager manager = BluetoothDevicesManager.getInstance();
        CNBluetoothDevice printer = new CNBluetoothDevice("HM-A300", "00:11:22:33:44:55");
        manager.cacheRecentlyConnectedDevice("printer", printer);
        assertSame(printer, manager.getRecentlyConnectedDevice("printer"));
        assertEquals("printer", manager.getRecentlyDeviceConnectOwner("00:11:22:33:44:55"));

        manager.resetDeviceRecentlyConnectOwner("00:11:22:33:44:55", "ble");
        assertEquals("ble", manager.getRecentlyDeviceConnectOwner("00:11:22:33:44:55"));

        manager.cacheRecentlyConnectedDevice("printer", null);
        assertNull(manager.getRecentlyConnectedDevice("printer"));
        assertEquals("ble", manager.getRecentlyDeviceConnectOwner("00:11:22:33:44:55"));
    }
}
