package com.milavan.sdk.cnbluetoothprinter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.jiqiang.JqPrinterFactory;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothHelperTest {

    @Before
    @After
    public void reset() throws Exception {
        // a helper left by an earlier test holds a receiver of that test's application
        Field instance = BluetoothHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BluetoothPrinterManager.getInstance().unregisterPrinter("JLP352");
        BluetoothPrinterManager.getInstance().setDisconnected();
    }

    private static void connect(Activity activity, String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aHeadsetConnectingIsNotTakenForThePrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothHelper.newInstance(activity);
        BluetoothPrinterManager.getInstance().registerPrinter("JLP352", new JqPrinterFactory(), 1);

        connect(activity, "AA:BB:CC:DD:EE:FF", "Headset");
        assertFalse(BluetoothPrinterManager.getInstance().isConnected());

        connect(activity, "00:11:22:33:44:55", "JLP352-A");
        assertEquals("00:11:22:33:44:55", BluetoothPrinterManager.getInstance().getConnectedDevice().getString("address"));
    }
}
