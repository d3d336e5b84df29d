/*
 * Callback receiving each device that the active scan forwards.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.listener;

import android.bluetooth.BluetoothDevice;

public interface BleScanListener {
    void onLeScan(BluetoothDevice bluetoothDevice);
}
