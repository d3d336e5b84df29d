/*
 * Scans for BLE devices through the BluetoothLeScanner API from API 21 and passes each scan
 * result's device to the weakly held scan listener. Connecting and characteristic access come from
 * AbsBleService. The shared isScanning flag blocks a second start while one is running, and
 * exceptions from the scanner are caught rather than thrown to the caller.
 */
package com.milavan.sdk.cnbluetoothprinter.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.milavan.sdk.cnbluetoothprinter.ble.listener.BleScanListener;

import java.util.List;

public class BleService extends AbsBleService {

    public BleService(Activity activity) {
        super(activity);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void startLeScan() {

        if (mBluetoothAdapter == null) {
            return;
        }

        if (isScanning) {
            return;
        }

        // Set before the call; if startScan throws, isScanning is cleared again so a later start
        // can try once more.
        isScanning = true;
        try {
            // getBluetoothLeScanner returns null while Bluetooth is off, so the resulting
            // NullPointerException lands in the catch below, which resets the flag.
            mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        } catch (Exception e) {
            isScanning = false;
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void stopLeScan() {
        if (mBluetoothAdapter == null) {
            return;
        }

        // The flag is cleared before stopping, so a later start is not blocked even if stopScan
        // fails, for example with no scanner while Bluetooth is off.
        isScanning = false;
        try {
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Every advertisement report is forwarded, so one device can be delivered many times
            // during a scan and the listener must remove duplicates itself.
            if (mBleScanListener != null && result != null) {
                BleScanListener bleScanListener = mBleScanListener.get();

                if (bleScanListener != null) {
                    BluetoothDevice device = result.getDevice();
                    if (device == null) {
                        return;
                    }
                    bleScanListener.onLeScan(device);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
}
