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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until com.milavan.cs.CsApp compiles
public class LabelPrinterTest {

    private final StringBuilder results = new StringBuilder();
    private final PrintListener listener = new PrintListener() {
        @Override
        public void onPrintFail(int status) {
            results.append("fail ").append(status).append(';');
        }

        @Override
        public void onPrintSuccess() {
            results.append("ok;");
        }

        @Override
        public void onEvent(IOutPrinter printer, int eventCode, String eventDesc, int errCode) {
        }
    };

    @Before
    public void grant() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** A printer socket that answers with the given status bytes. */
    private static BluetoothSocket socket(byte... reply) throws Exception {
        BluetoothSocket socket = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).getInputStreamFeeder().write(reply);
        return socket;
    }

    private static String sent(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] out = new byte[sink.available()];
        sink.read(out);
        return new String(out, "GB2312");
    }

    @Test
    public void lineCommandDriverWritesLabelAndReportsSuccess() throws Exception {
        BluetoothSocket socket = socket((byte) 'x');
        HprtPrinter printer = new HprtPrinter(socket);
        printer.setPrintListener(listener);
        printer.setPage(576, 400, 0);
        printer.drawText("Hi", 10, 20, 0, 24, 1, 90);
        printer.drawRect(0, 1, 2, 3, 4, 2);
        printer.print();

        assertEquals("400 1\r\n576\r\nSETBOLD 1\r\nSETMAG 1 1\r\nT90 8 0 10 20 Hi\r\nSETMAG 1 1\r\nSETBOLD 0\r\n"
                + "BOX 1 2 3 4 2\r\nFORM\r\nPRINT\r\n", sent(socket));
        assertEquals("ok;", results.toString());
    }

    @Test
    public void binaryDriverDecodesStatusByteCoverOpenFirst() throws Exception {
        byte[] statuses = {0x11, 0x01, 0x04};
        for (byte status : statuses) {
            JqPrinter printer = new JqPrinter(socket(status));
            printer.setPrintListener(listener);
            printer.print();
        }
        assertEquals("fail 1;fail 2;ok;", results.toString());
    }

    @Test
    public void bufferedDriverSendsWholePageOnPrint() throws Exception {
        BluetoothSocket socket = socket((byte) 0x1D, (byte) 0x99, (byte) 0, (byte) 0xFF);
        ZicoxPrinter printer = new ZicoxPrinter(socket);
        printer.setPrintListener(listener);
        printer.setPage(576, 300, 0);
        printer.drawText("Hi", 10, 20, 0, 24, 4, 0);
        printer.print();

        String page = sent(socket);
        assertTrue(page, page.startsWith("300 1\r\nPAGE-WIDTH 576\r\nUNDERLINE ON\r\n"));
        assertTrue(page, page.endsWith("PRINT\r\n"));
        assertEquals("ok;", results.toString());
    }

    @Test
    public void bufferedDriverStatusReplyNoPaperFirstAndBadHeaderFails() throws Exception {
        byte[][] replies = {{0x1D, (byte) 0x99, 0x03, (byte) 0xFF}, {0x1D, (byte) 0x99, 0x01, (byte) 0xFF}, {0x1D, 0x00, 0x00, (byte) 0xFF}};
        for (byte[] reply : replies) {
            ZicoxPrinter printer = new ZicoxPrinter(socket(reply));
            printer.setPrintListener(listener);
            printer.print();
        }
        assertEquals("fail 2;fail 1;fail -1;", results.toString());
    }

    @Test
    public void codesTurnedHalfARoundMoveBackByTheirMeasuredSizeOnEveryDriver() throws Exception {
        // Code 128 of "123456" is 68 modules (136 dots at 2), the QR code of "hello" 21 (84 dots at 4)
        BluetoothSocket[] sockets = {socket(), socket(), socket(), socket(), socket(), socket((byte) 0x1D, (byte) 0x99, (byte) 0, (byte) 0xFF)};
        AbsPrinter[] printers = {new BtpPrinter(sockets[0]), new HprtPrinter(sockets[1]), new Hprt300Printer(sockets[2]),
                new QrPrinter(sockets[3]), new ShidaPrinter(sockets[4]), new ZicoxPrinter(sockets[5])};
        for (int i = 0; i < printers.length; i++) {
            printers[i].setPrintListener(listener);
            printers[i].drawBarCode("123456", 300, 200, 80, 2, 0, 180);
            printers[i].drawQRCode("hello", 300, 200, 4, 0, 1, 180);
            String page = sent(sockets[i]);
            assertTrue(i + ":" + page, i > 3 || page.contains("164 120") && page.contains("216 116"));
        }
        // these two send their page on print, in command forms that name no position; the
        // queued driver's commands name no charset, so its send fails and print says so
        printers[4].print();
        printers[5].print();
        assertEquals("fail 10086;ok;", results.toString());
    }

    @Test
    public void lineCommandBarcodeIsNamedAndVerticalWhenTurnedAQuarter() throws Exception {
        BluetoothSocket socket = socket();
        QrPrinter printer = new QrPrinter(socket);
        printer.drawBarCode("123456", 10, 20, 80, 2, 0, 0);
        printer.drawBarCode("123456", 10, 20, 80, 2, 0, 90);
        assertEquals("BARCODE 128 2 1 80 10 20 123456\r\nVBARCODE 128 2 1 80 10 20 123456\r\n", sent(socket));
    }

    @Test
    public void imageIsSentTopRowFirst() throws Exception {
        BluetoothSocket socket = socket();
        Bitmap bitmap = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(0, 1, Color.WHITE);
        new BtpPrinter(socket).drawImage(bitmap, 0, 0);
        assertEquals("EG 4 2 0 0 8000000000000000\r\n", sent(socket));
    }

    @Test
    public void filledRectIsOneBandFromItsTopLeft() throws Exception {
        BluetoothSocket socket = socket((byte) 0x1D, (byte) 0x99, (byte) 0, (byte) 0xFF);
        ZicoxPrinter printer = new ZicoxPrinter(socket);
        printer.setPrintListener(listener);
        printer.drawRectFill(0, 10, 20, 110, 70);
        printer.print();
        String page = sent(socket);
        assertTrue(page, page.contains("INVERSE-LINE 10 20 110 20 50\r\n"));
    }

    @Test
    public void queuedDriverPrintsOnlyTheNextPageOnTheNextLabel() throws Exception {
        ShidaPrinter printer = new ShidaPrinter(socket());
        printer.setPrintListener(listener);
        printer.setPage(576, 300, 0);
        printer.drawText("first", 10, 20, 0, 24, 0, 0);
        printer.print();
        printer.setPage(576, 300, 0);
        printer.drawText("second", 10, 20, 0, 24, 0, 0);
        ShadowLog.clear();
        printer.print();
        // the driver logs each command it sends under "START"
        StringBuilder commands = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("START")) {
            commands.append(item.msg);
        }
        assertEquals("SETMAG 1 1\r\nSETBOLD 0\r\nTEXT 0 0 10 20 second\r\nSETMAG 1 1\r\nPRINT\r\n", commands.toString());
        assertEquals("fail 10086;fail 10086;", results.toString());
    }

    @Test
    public void queuedDriverReportsAFailedSendAsAFailure() throws Exception {
        BluetoothSocket socket = socket();
        // the link drops: nothing written reaches the printer any more
        shadowOf(socket).getOutputStreamSink().close();
        ShidaPrinter printer = new ShidaPrinter(socket);
        printer.setPrintListener(listener);
        printer.setPage(576, 300, 0);
        printer.drawText("Hi", 10, 20, 0, 24, 0, 0);
        printer.print();
        printer.print(new byte[]{'P'}, 0, 1);
        assertEquals("fail 10086;fail 10086;", results.toString());
    }

    @Test
    public void bufferedDriversDrawTheirRectsOnThePage() throws Exception {
        for (int i = 0; i < 2; i++) {
            BluetoothSocket socket = socket((byte) 0x1D, (byte) 0x99, (byte) 0, (byte) 0xFF);
            AbsPrinter printer = i == 0 ? new ZicoxPrinter(socket) : new ZicoxNYDPrinter(socket);
            printer.setPrintListener(listener);
            printer.setPage(576, 300, 0);
            printer.drawRect(0, 1, 2, 3, 4, 2);
            printer.print();
            assertEquals("300 1\r\nPAGE-WIDTH 576\r\nBOX 1 2 3 4 2\r\nPRINT\r\n", sent(socket));
        }
        assertEquals("ok;ok;", results.toString());
    }

    @Test
    public void bufferedDriversFailOnAShortStatusReply() throws Exception {
        for (int i = 0; i < 2; i++) {
            BluetoothSocket socket = socket((byte) 0x1D, (byte) 0x99);
            AbsPrinter printer = i == 0 ? new ZicoxPrinter(socket) : new ZicoxNYDPrinter(socket);
            printer.setPrintListener(listener);
            printer.print();
        }
        assertEquals("fail -1;fail -1;", results.toString());
    }
}
