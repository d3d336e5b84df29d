package com.milavan.btlibrary.printer;

import android.bluetooth.BluetoothSocket;

import com.milavan.btlibrary.printer.interfaces.IPrinter;

/**
 * Driver of the "CNCP" cloud label printers. They take the same "! 0 200 200" page commands as
 * HprtPrinter; the link is either a classic socket or, from BleDeviceManager, a BLE printer.
 */
public class KMCloudPrinter extends HprtPrinter {

    public KMCloudPrinter(BluetoothSocket socket) {
        super(socket);
    }

    public KMCloudPrinter(IPrinter printer) {
        super((BluetoothSocket) null);
        mLocalPrinter = printer;
    }
}
