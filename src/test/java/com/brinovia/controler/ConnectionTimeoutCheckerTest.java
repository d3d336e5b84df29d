package com.brinovia.controler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.brinovia.bean.BluetoothDeviceWrapper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTimeoutCheckerTest {

    private final List<String> events = new ArrayList<>();

    private FscBleCentralCallbacks recorder(final String who) {
        return new FscBleCentralCallbacksImp() {
            @Override
            public void blePeripheralFound(BluetoothDeviceWrapper device, int rssi, byte[] record) {
                events.add(who + " found " + rssi);
            }

            @Override
            public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device) {
                events.add(who + " disconnected " + device.getAddress());
            }
        };
    }

    @After
    public void reset() throws Exception {
        Field f = FscBleCentralApiImp.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static BluetoothGatt gattOf(FscBleCentralApiImp api) throws Exception {
        Field f = FscBleCentralApiImp.class.getDeclaredField("gatt");
        f.setAccessible(true);
        return (BluetoothGatt) f.get(api);
    }

    @Test
    public void quickConnectGetsFoundPeripheralsFirstAndItsScanStopsAtTheTimeout() {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance(RuntimeEnvironment.getApplication());
        api.setCallbacks(recorder("ui"));
        api.setQuickConnectCallbacks(recorder("quick"));
        api.startQuickConnect(500, null);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());

        api.leScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, new byte[0]);
        api.setQuickConnectCallbacks(null);
        api.leScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -70, new byte[0]);
        assertEquals("[quick found -60, ui found -70]", events.toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void scanStartedAgainWhileScanningIsRestarted() {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(api.initialize());
        api.startScan(0);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        api.startScan(0);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void linkWithoutAuthAnswerIsDroppedWhenTheCheckRuns_authenticatedLinkStays() throws Exception {
        FscBleCentralApiImp api = FscBleCentralApiImp.getInstance(RuntimeEnvironment.getApplication());
        api.setCallbacks(recorder("ui"));
        assertTrue(api.initialize());
        assertTrue(api.connect("00:11:22:33:44:66"));
        BluetoothGatt gatt = gattOf(api);
        shadowOf(gatt).notifyConnection("00:11:22:33:44:66");
        shadowOf(Looper.getMainLooper()).idle();

        api.mAuthOK = true;
        new ConnectionTimeoutChecker(api).run();
        assertTrue(shadowOf(gatt).isConnected());

        api.mAuthOK = false;
        new ConnectionTimeoutChecker(api).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(gatt).isConnected());
        assertEquals("[ui disconnected 00:11:22:33:44:66]", events.toString());
    }
}
