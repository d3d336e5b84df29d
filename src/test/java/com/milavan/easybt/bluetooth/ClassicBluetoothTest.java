package com.milavan.easybt.bluetooth;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.easybt.callback.classic.CbtCallback;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class ClassicBluetoothTest {

    @Test
    public void connectsBondedDeviceOffTheMainThreadAndWritesToItsSocket() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:A0");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        BtDevice btDevice = new BtDevice(device);
        final List<String> events = new ArrayList<>();
        ClassicBluetooth cbt = new ClassicBluetooth(btDevice);
        cbt.connect(btDevice, "00001101-0000-1000-8000-00805F9B34FB", new CbtCallback() {
            @Override
            public void onStartConnect() {
                events.add("start");
            }

            @Override
            public void onConnectFail(BtDevice d, BleException exception) {
                events.add("fail");
            }

            @Override
            public void onConnectSuccess(ClassicBluetooth connected) {
                events.add("connected");
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BtDevice d) {
                events.add("disconnected " + isActiveDisConnected);
            }
        });
        ClassicBluetooth.executorService.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cbt.write(new byte[]{1, 2, 3}));
        InputStream sent = shadowOf(cbt.getmBluetoothSocket()).getOutputStreamSink();
        byte[] out = new byte[3];
        assertEquals(3, sent.read(out));
        assertArrayEquals(new byte[]{1, 2, 3}, out);
        cbt.disconnect();
        assertEquals(Arrays.asList("start", "connected", "disconnected true"), events);
    }
}
