/*
 * A Hprt-based printer that first empties leftover bytes from the socket and, after printing,
 * waits for a status frame and turns its bits into event codes. callbackProcess calls listen,
 * which looks for a frame containing a marker text and passes bytes 15 and 16 to an Action. That
 * Action maps the status and sends onEvent, and onPrintSuccess follows once listen returns.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;

public class DNHprt300Printer extends HprtPrinter {
    public DNHprt300Printer(BluetoothSocket socket) {
        super(socket);
    }

    @Override
    public void prepare() {
        // 读掉socket里残留的数据
        try {
            // The drain stops when a read returns an empty array; a null return would throw a
            // NullPointerException, which the empty catch absorbs, and that also ends the drain.
            while (read(1).length != 0) {
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void callbackProcess() {
        try {
            listen(new Action() {
                @Override
                public void result(int status, int t) {
                    String result = "";
                    // The checks run in order and the first match wins. 0 becomes 1, then bit 0x02
                    // becomes 3, bit 0x04 becomes 4, and bit 0x40 becomes 64. For example, 0x06
                    // has both 0x02 and 0x04 set and maps to 3. Any other value keeps its number,
                    // and result holds its decimal text.
                    if (status == 0) {
                        result = "";
                        status = 1;
                    } else if ((status & 2) == 2) {
                        result = "";
                        status = 3;
                    } else if ((status & 4) == 4) {
                        result = "打印头片异常";
                        status = 4;
                    } else if ((status & 0x40) == 0x40) {
                        result = "";
                        status = 64;
                    } else {
                        result = status + "";
                    }

                    if (null != mPrintListener) {
                        mPrintListener.onEvent(DNHprt300Printer.this, status, result, t);
                    }
                }

                @Override
                public void timeout() {
                    if (null != mPrintListener) {
                        mPrintListener.onEvent(DNHprt300Printer.this, -10, "", -1);
                    }
                }
            });

            // This runs after listen returns, whether the Action got result or timeout.
            if (null != mPrintListener) {
                mPrintListener.onPrintSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void listen(Action action) {
        if (null != action) {
            try {
                byte[] bytes;
                // Each read uses argument 5; any read shorter than 17 bytes ends the wait with
                // timeout.
                while (null != (bytes = read(5)) && bytes.length != 0 && bytes.length >= 17) {
                    String data = new String(bytes);
                    if (data.contains("cpcl_auto_state")) {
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

    interface Action {
        void result(int status, int t);

        void timeout();
    }
}
