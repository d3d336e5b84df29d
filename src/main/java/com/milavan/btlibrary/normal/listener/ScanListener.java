/*
 * Receives each device found during a classic scan, then scan completion.
 */
package com.milavan.btlibrary.normal.listener;

import android.bluetooth.BluetoothDevice;

/**
 * 搜索监听
 */
public interface ScanListener {
    void onScan(BluetoothDevice device);
    void onScanFinish();
}
