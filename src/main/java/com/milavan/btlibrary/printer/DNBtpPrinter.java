/*
 * Queries a Bluetooth printer for its status after a job and reports the answer to the print
 * listener. resolve() hands an Action to getDevStatus, which writes a two-byte request, polls for
 * a reply and passes its first two bytes to that Action. The Action treats status 0x01 as success
 * and any other value as failure, then forwards the raw status as an event. listen() is a separate
 * reader that scans incoming frames for a marker text and takes the status from bytes 15 and 16.
 * Both rely on the inherited write, read and mPrintListener.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.util.Arrays;

public class DNBtpPrinter extends BtpPrinter {
    public DNBtpPrinter(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    protected void resolve() {
        getDevStatus(new Action() {
            @Override
            public void result(int status, int t) {
                String result = "";

                Log.e("status===>", status + "  " + t);

                switch (status) {
                    case 0x00:
                        result = "";
                        break;
                    case 0x01:
                        result = "";
                        break;
                    case 0x02:
                        result = "";
                        break;
                    case 0x03:
                        result = "";
                        break;
                    case 0x04:
                        result = "";
                        break;
                    default:

                }

                if (null != mPrintListener) {
                    // Only status 0x01 counts as success; every other value, including the 10086
                    // code that getDevStatus reports when the write fails, goes to onPrintFail.
                    if (status == 0x01) {
                        mPrintListener.onPrintSuccess();
                    } else {
                        mPrintListener.onPrintFail(status);
                    }
                }

                // The event follows the success or failure callback, so a listener receives both,
                // in that order.
                if (null != mPrintListener) {
                    mPrintListener.onEvent(DNBtpPrinter.this, status, result, t);
                }
            }

            @Override
            public void timeout() {
                if (null != mPrintListener) {
                    mPrintListener.onPrintSuccess();
                }
                Log.e("result====>", "");
                if (null != mPrintListener) {
                    mPrintListener.onEvent(DNBtpPrinter.this, -10, "", -1);
                }
            }
        });
    }

    public void listen(Action action) {
        if (null != action) {
            try {
                byte[] bytes;
                // The loop continues only while each read returns at least 17 bytes; a null, empty
                // or shorter read ends it and reports a timeout.
                while (null != (bytes = read(5000)) && bytes.length != 0 && bytes.length >= 17) {
                    String data = new String(bytes);
                    if (data.contains("cpcl_auto_state")) {
                        // Masking with 0xFF yields 0 to 255, so a byte of -1 becomes 255.
                        int status = 0xFF & bytes[15];
                        int t = 0xFF & bytes[16];

                        action.result(status, t);
                        return;
                    }
                }

                action.timeout();
            } catch (Exception e) {
                action.timeout();
            }
        }
    }

    //获取机器运行状态
    public void getDevStatus(Action action) {
        try {
            byte[] bytes = new byte[]{0x1D, 0x73};

            byte[] allData = new byte[50];
            Arrays.fill(allData, (byte) 0x00);

            // If the write fails, the action gets status 10086 and t -1, and nothing is read.
            if (!write(bytes)) {
                if (null != action) {
                    action.result(10086, -1);
                }
                return;
            }

            long st = System.currentTimeMillis();

            // Any non-null read ends the loop at once. The elapsed time is measured in
            // milliseconds from just after the write, so after more than 5 ms without data the
            // action gets timeout.
            while (true) {
                byte[] data = read(5);
                long et = System.currentTimeMillis() - st;

                if (null != data) {
                    // A reply of two or more bytes passes data[0] and data[1] as signed values
                    // without masking, so 0xFF arrives as -1. A zero- or one-byte reply reports
                    // 10086 and -1.
                    if (data != null && data.length > 1) {
                        if (null != action) {
                            action.result(data[0], data[1]);
                        }
                        return;
                    } else {
                        if (null != action) {
                            action.result(10086, -1);
                        }
                        return;
                    }
                }

                if (et > 5) {
                    if (null != action) {
                        action.timeout();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // On an exception the action is not called; the error is only logged.
            Log.e("status===>", Log.getStackTraceString(e));
        }
    }

    /**
     * result receives the status and the second value read; timeout is called when no usable reply
     * arrived.
     */
    interface Action {
        void result(int status, int t);

        void timeout();
    }
}
