/*
 * Scanning for Android levels below API 21 through BluetoothAdapter.startLeScan and its
 * LeScanCallback, with connection handling inherited from AbsBleService. Each scan hit is passed
 * to the plain scan listener and, paired with its RSSI and scan record, to the result listener,
 * both held weakly.
 */
package com.milavan.btlibrary.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.BleScanResultListener;
import com.milavan.btlibrary.ble.modal.ScanResult;

import java.util.UUID;

public class BleOldService extends AbsBleService {

    public BleOldService(Activity activity) {
        super(activity);
    }

    @Override
    public void startLeScan() {
        if (mBluetoothAdapter == null) {
            return;
        }

        // A start while one runs is ignored; a failed start leaves the flag false so a retry is
        // allowed.
        if (isScanning) {
            return;
        }

        isScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    @Override
    public void startLeScan(UUID[] serviceUUIDs) {
        if (mBluetoothAdapter == null) {
            return;
        }

        if (isScanning) {
            return;
        }

        // Only devices advertising one of these service UUIDs are reported.
        isScanning = mBluetoothAdapter.startLeScan(serviceUUIDs, mLeScanCallback);
    }

    @Override
    public void stopLeScan() {
        if (mBluetoothAdapter == null) {
            return;
        }
        // Cleared before stopping, so the next start is always allowed.
        isScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
            // Each hit goes to both listeners when set; a ScanResult is built whenever the result
            // listener's reference exists, even if its listener was collected.
            if (mBleScanListener != null && bluetoothDevice != null) {
                BleScanListener listener = mBleScanListener.get();
                if (listener != null) {
                    listener.onLeScan(bluetoothDevice);
                }
            }

            if (mBleScanResultListener != null && bluetoothDevice != null) {
                BleScanResultListener listener = mBleScanResultListener.get();
                ScanResult scanResult = new ScanResult(rssi, scanRecord);
                if (listener != null) {
                    listener.onLeScan(bluetoothDevice, scanResult);
                }
            }
        }
    };
}
