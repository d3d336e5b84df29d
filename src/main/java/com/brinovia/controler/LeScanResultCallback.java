/*
 * Receives results from the Android 5.0+ scanner and passes each found device to the central API's
 * callbacks. Batch results and scan failures are only logged. A single result that has
 * advertisement data is wrapped with its device and RSSI. If a quick-connect callback is
 * registered, that callback gets the raw record at once. Otherwise the record is decoded by
 * several beacon parsers, and the filled-in wrapper goes to the UI callback.
 */
package com.brinovia.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.util.AltBeaconParser;
import com.brinovia.util.BrinoviaUtil;
import com.brinovia.util.FileUtil;
import com.brinovia.util.GBeaconParser;
import com.brinovia.util.IBeaconParser;
import com.brinovia.util.MonitorParser;

import java.util.List;

/**
 * BLE扫描结果回调
 * 5.0 版本以上
 */
class LeScanResultCallback extends ScanCallback {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    LeScanResultCallback(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        super.onBatchScanResults(results);
        FscBleCentralApiImp.printLog("5.0 onBatchScanResults");
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        FscBleCentralApiImp.printLog("5.0 onScanFailed" + errorCode);
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        BluetoothDevice device = result.getDevice();
        int rssi = result.getRssi();

        // getScanRecord() can return null on some results; such results carry no advertisement
        // data and are skipped.
        if (result.getScanRecord() == null) {
            return;
        }
        byte[] scanRecord = result.getScanRecord().getBytes();

        BluetoothDeviceWrapper wrapper = new BluetoothDeviceWrapper(device, rssi,BluetoothDeviceWrapper.BLE_MODE);

        // 快速连接回调存在时直接转发，不解析广播
        if (api.quickConnectCallbacks != null) {
            api.quickConnectCallbacks.blePeripheralFound(wrapper, rssi, scanRecord);
            return;
        }
        wrapper.setName(result.getScanRecord().getDeviceName());
        // Hex form of the whole record, using its full length.
        wrapper.setAdvData(FileUtil.bytesToHex(scanRecord, scanRecord.length));


        BrinoviaUtil.parseScanRecord(wrapper,scanRecord);

            // Each parser runs on the same record whatever the others return, and each setter
            // stores that parser's result directly.
            wrapper.setMonitor(MonitorParser.parse(device, rssi, scanRecord));



            wrapper.setiBeacon(IBeaconParser.parse(device, rssi, scanRecord));


            wrapper.setgBeacon(GBeaconParser.parse(device, rssi, scanRecord));


            wrapper.setAltBeacon(AltBeaconParser.parse(device, rssi, scanRecord));


            wrapper.setFeasyBeacon(BrinoviaUtil.parseFeasyBeacon(device, rssi, scanRecord));


        // mUiCallback is called without a null check, so it must be set before results arrive when
        // no quick-connect callback is registered.
        api.mUiCallback.blePeripheralFound(wrapper, rssi, scanRecord);
    }
}
