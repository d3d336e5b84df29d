/*
 * Receives each scanned device with its signal strength and raw advertising record.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

import com.milavan.btlibrary.ble.modal.ScanResult;

public interface BleScanResultListener {
    void onLeScan(BluetoothDevice device, ScanResult scanResult);
}
