package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;

/**
 * Driver for the QR-380 model, which takes the same page commands as the other QR printers.
 */
public class Qr380Printer extends QrPrinter {

    public Qr380Printer(BluetoothSocket s) {
        super(s);
    }
}
