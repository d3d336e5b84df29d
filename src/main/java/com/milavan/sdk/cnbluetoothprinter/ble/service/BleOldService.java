/*
 * Scans for BLE devices with the BluetoothAdapter.startLeScan API, used below API 21, and passes
 * each reported device to the weakly held scan listener. Connecting and characteristic access come
 * from AbsBleService. The shared isScanning flag follows whether the adapter accepted the start.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.milavan.sdk.cnbluetoothprinter.ble.listener.BleScanListener;

public class BleOldService extends AbsBleService {

    public BleOldService(Activity activity) {
        super(activity);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void startLeScan() {
        if (mBluetoothAdapter == null) {
            return;
        }

        if (isScanning) {
            return;
        }

        // The start result becomes the flag, so a refused start leaves it false and a later call
        // tries again.
        isScanning = mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopLeScan() {
        if (mBluetoothAdapter == null) {
            return;
        }

        // Stopping must pass the same callback object that started the scan so the adapter can
        // match it.
        isScanning = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecode) {
            if (mBleScanListener != null && bluetoothDevice != null) {
                BleScanListener bleScanListener = mBleScanListener.get();
                if (bleScanListener != null) {

                    bleScanListener.onLeScan(bluetoothDevice);

                }

            }
        }

    };
}
