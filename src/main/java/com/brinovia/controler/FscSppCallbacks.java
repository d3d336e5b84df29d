package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;

/**
 * Events of the SPP API: the link came up, and data arrived.
 */
public interface FscSppCallbacks {

    void sppConnected(BluetoothDevice device);

    void packetReceived(byte[] data, String strValue, String hexString);
}
