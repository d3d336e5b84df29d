package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;

/**
 * Empty FscSppCallbacks, so listeners override only the events they need.
 */
public class FscSppCallbacksImp implements FscSppCallbacks {

    @Override
    public void sppConnected(BluetoothDevice device) {
    }

    @Override
    public void packetReceived(byte[] data, String strValue, String hexString) {
    }
}
