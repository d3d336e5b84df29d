package com.milavan.wireless.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The receipt printer helper: no paired printer means "not found", and adapter on/off broadcasts reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothHelperTest {

    @Test
    public void withoutAPairedPrinterConnectReportsNotFoundAndAdapterChangesAreForwarded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper helper = new BluetoothHelper(app);
        final List<String> heard = new CopyOnWriteArrayList<String>();
        helper.setBondStateChangedListener(new BluetoothHelper.BondStateChangedListener() {
            @Override public void onStateOn() { heard.add("on"); }
            @Override public void onStateOff() { heard.add("off"); }
            @Override public void onConnectionStateChangedToConnected(String deviceName) { heard.add("connected"); }
            @Override public void onConnectionStateChangedToDisconnected() { heard.add("disconnected"); }
            @Override public void onACLConnected(String deviceName) { heard.add("acl"); }
        });

        final List<Integer> results = new CopyOnWriteArrayList<Integer>();
        helper.connectDeviceAsync(new OnConnectDeviceListener() {
            @Override
            public void onConnectFinished(int status) {
                results.add(status);
            }
        });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(BluetoothHelper.CONNECT_RESULT_NOT_FOUND_DEVICE), results.get(0));

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[off, on]", heard.toString());
        helper.stop();
    }
}
