package com.evbelor;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class CNBTOperatorTest {

    @Test
    public void portWritesToSocketAndReadsWhatThePrinterAnswered() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:D0")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        CNBTOperator port = new CNBTOperator(socket);

        assertEquals(4, port.WriteData("PING".getBytes()));
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] out = new byte[4];
        assertEquals(4, sent.read(out));
        assertEquals("PING", new String(out));

        assertArrayEquals(new byte[0], port.ReadData(0));
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x10, 0x20});
        assertArrayEquals(new byte[]{0x10, 0x20}, port.ReadData(1));
    }

    @Test
    public void writeSendsOnlyTheRequestedSliceFromTheOffset() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:D1")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        CNBTOperator port = new CNBTOperator(socket);

        assertEquals(2, port.WriteData("PING".getBytes(), 1, 2));
        byte[] out = new byte[4];
        int n = shadowOf(socket).getOutputStreamSink().read(out);
        assertEquals("IN", new String(out, 0, n));
    }
}
