/*
 * Reuses ZicoxPrinter's commands but reports success to any set listener without reading a printer
 * reply.
 */
package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;

public class RppPrinter extends ZicoxPrinter {

    public RppPrinter(BluetoothSocket s) {
        super(s);
    }

    @Override
    protected void callback() {
        if (mPrintListener != null) {
            mPrintListener.onPrintSuccess();
        }
    }
}
