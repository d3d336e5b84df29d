package com.milavan.btlibrary.printer;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milavan.btlibrary.ble.listener.PrintListener;
import com.milavan.btlibrary.printer.interfaces.IOutPrinter;

import java.io.InputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class SizeGapPrinterTest {

    @Test
    public void labelIsSizedDrawnPrintedAndTheStatusByteReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        final StringBuilder results = new StringBuilder();
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:56")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).getInputStreamFeeder().write(new byte[] {4});
        JbPrinter printer = new JbPrinter(socket);
        printer.setPrintListener(new PrintListener() {
            @Override public void onPrintFail(int status) { results.append("fail ").append(status).append(';'); }
            @Override public void onPrintSuccess() { results.append("ok;"); }
            @Override public void onEvent(IOutPrinter p, int eventCode, String eventDesc, int errCode) { }
        });

        printer.setPage(480, 300, 0);
        printer.drawLine(0, 0, 50, 200, 50, 2);
        printer.drawBarCode("123", 10, 20, 50, 2, 0, 0);
        printer.print();

        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] out = new byte[sink.available()];
        sink.read(out);
        String sent = new String(out, "GB2312");
        assertTrue(sent, sent.startsWith("SIZE 48 mm,30"));
        assertTrue(sent, sent.contains("DIRECTION 0,0\r\nGAP 0 mm,0 mm\r\n"));
        // coordinates of lines are scaled by width / 48
        assertTrue(sent, sent.contains("BAR 0,5,20,2\r\n"));
        assertTrue(sent, sent.contains("BARCODE 10,20,\"128\",50,0,0,2,2,\"123\"\r\n"));
        assertTrue(sent, sent.endsWith("PRINT 1\r\n"));
        // status 4 (no paper) is reported as failure 2
        assertEquals("fail 2;", results.toString());
    }

    @Test
    public void imageScaledToAWidthIsSentAfterItsBitmapHeader() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:56")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        Bitmap bitmap = Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new JbPrinter(socket).drawImage(bitmap, 5, 6, 8, 2);

        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] out = new byte[sink.available()];
        sink.read(out);
        // one byte per row, white dots set
        assertEquals("BITMAP 5,6,1,2,0,\u00ff\u00ff", new String(out, "ISO-8859-1"));
    }
}
