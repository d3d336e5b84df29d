/*
 * Told when the GATT link connects, with its device, or disconnects.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.listener;

import android.bluetooth.BluetoothDevice;

public interface OnConnectionStateChangeListener {
    void connected(BluetoothDevice gatt);

    void disconnected();
}
