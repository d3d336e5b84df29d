package com.milavan.btlibrary.printer.deprecated;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothSocket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class Hprt360PrinterTest {

    @Test
    public void errorStatusBitTwoAloneIsItsOwnFailCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final StringBuilder results = new StringBuilder();
        for (final byte status : new byte[] {2, 6}) {
            // a fresh socket each time: Robolectric hands out one shared socket, whose pipe would
            // refuse writes while its last reader, the previous printer side, is dead
            ShadowBluetoothDevice.reset();
            BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:57")
                    .createRfcommSocketToServiceRecord(UUID.randomUUID());
            final OutputStream feeder = shadowOf(socket).getInputStreamFeeder();
            final InputStream sink = shadowOf(socket).getOutputStreamSink();
            feeder.write("ERROR".getBytes());
            // the status byte answers the second request, after "PRINT\r\n" and the first ESC h
            Thread printerSide = new Thread(() -> {
                try {
                    for (int i = 0; i < 11; i++) {
                        sink.read();
                    }
                    feeder.write(status);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            printerSide.start();
            Hprt360Printer printer = new Hprt360Printer(socket);
            printer.setPrintListener(new PrintListener() {
                @Override public void onPrintFail(int code) { results.append("fail ").append(code).append(';'); }
                @Override public void onPrintSuccess() { results.append("ok;"); }
                @Override public void onEvent(IOutPrinter p, int eventCode, String eventDesc, int errCode) { }
            });
            printer.print();
            printerSide.join();
        }
        assertEquals("fail 2;fail 1;", results.toString());
    }
}
