/*
 * Runs Bluetooth LE scans through the adapter's BluetoothLeScanner and forwards each result to the
 * scan listeners held by the base class. Both start methods check the adapter and the isScanning
 * flag, then start the scanner with one shared ScanCallback. stopLeScan stops the scan by passing
 * that same callback, so it must stay one instance for the object's whole life. The flag is what
 * blocks a second start while a scan runs.
 */
package com.milavan.btlibrary.ble.service;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.milavan.btlibrary.ble.listener.BleScanListener;
import com.milavan.btlibrary.ble.listener.BleScanResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 基于BluetoothLeScanner的蓝牙扫描操作
 */
public class BleService extends AbsBleService{
    public BleService(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public void startLeScan() {
        if(mBluetoothAdapter == null) {
            return;
        }
        // A start while a scan is running returns at once, so a filtered scan cannot replace a
        // running unfiltered one until stopLeScan is called.
        if(isScanning) {
            return;
        }
        // The flag is set before the scanner is fetched; if getting or starting the scanner
        // throws, isScanning is cleared again so later start calls can try once more.
        isScanning = true;
        try {
            BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            bleScanner.startScan(mScanCallback);
        }catch (Exception e) {
            isScanning = false;
            e.printStackTrace();
        }
    }

    @Override
    public void startLeScan(UUID[] serviceUuids) {
        if(mBluetoothAdapter == null) {
            return;
        }
        if(isScanning) {
            return;
        }
        isScanning = true;
        try {
            BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            List<ScanFilter> scanFilters = new ArrayList<>();
            // A null array adds no filters, so the scan starts with an empty filter list.
            if(serviceUuids != null) {
                for(UUID serviceUuid : serviceUuids) {
                    // Each UUID becomes one filter through its string form; a device advertising
                    // any one of the UUIDs matches.
                    ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUuid.toString())).build();
                    scanFilters.add(scanFilter);
                }
            }
            ScanSettings scanSettings = new ScanSettings.Builder().build();
            bleScanner.startScan(scanFilters, scanSettings, mScanCallback);
        }catch (Exception e) {
            isScanning = false;
            e.printStackTrace();
        }
    }

    @Override
    public void stopLeScan() {
        if(mBluetoothAdapter == null) {
            return;
        }
        // The flag is cleared before stopping, so even if the scanner call throws, a later start
        // is not blocked.
        isScanning = false;
        try {
            BluetoothLeScanner bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            bleScanner.stopScan(mScanCallback);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every start and stop call; the platform matches a stopScan to its scan by this
     * callback object.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if(mBleScanListener != null && result != null) {
                BleScanListener bleScanListener = mBleScanListener.get();
                if(bleScanListener != null) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    com.milavan.btlibrary.ble.modal.ScanResult scanResult = new com.milavan.btlibrary.ble.modal.ScanResult();
                    scanResult.setRSSI(result.getRssi());
                    if(result.getScanRecord() != null) {
                        scanResult.setAdvertisData(result.getScanRecord().getBytes());
                    }
                    // The device-only listener is told only when the result carries a device.
                    if(bluetoothDevice != null) {
                        bleScanListener.onLeScan(bluetoothDevice);
                    }
                }
            }
            // Both listeners can fire for the same result. This one also gets the RSSI and, when a
            // scan record exists, its raw advertisement bytes, and it is called even if the device
            // is null.
            if(mBleScanResultListener != null && result != null) {
                BleScanResultListener bleScanResultListener = mBleScanResultListener.get();
                if(bleScanResultListener != null) {
                    BluetoothDevice bluetoothDevice = result.getDevice();
                    com.milavan.btlibrary.ble.modal.ScanResult scanResult = new com.milavan.btlibrary.ble.modal.ScanResult();
                    scanResult.setRSSI(result.getRssi());
                    if(result.getScanRecord() != null) {
                        scanResult.setAdvertisData(result.getScanRecord().getBytes());
                    }
                    bleScanResultListener.onLeScan(bluetoothDevice, scanResult);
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
