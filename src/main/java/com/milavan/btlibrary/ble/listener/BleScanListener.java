/*
 * Receives each device reported during a BLE scan.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

public interface BleScanListener {
    void onLeScan(BluetoothDevice device);
}
