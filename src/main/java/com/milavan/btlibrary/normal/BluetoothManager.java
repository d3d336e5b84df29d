/*
 * Process-wide singleton over a classic Bluetooth service object, which is created lazily on the
 * first open call. Every other method checks that object first and returns null or does nothing
 * until open has run once.
 */
package com.milavan.btlibrary.normal;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;

import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.btlibrary.normal.service.BluetoothService;
import com.milavan.btlibrary.normal.service.IBluetoothService;

import java.util.Set;

/**
 * 蓝牙管理
 */

public class BluetoothManager {
    private IBluetoothService mIBluetoothService;
    private static BluetoothManager instance = null;
    public static BluetoothManager getInstance() {
        if(instance == null) {
            synchronized (BluetoothManager.class) {
                if(instance == null) {
                    instance = new BluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null activity gives false. Otherwise the service is built once with the first activity,
     * and later calls only swap in the new activity before asking it to open Bluetooth.
     */
    public boolean open(Activity activity) {
        if(activity == null) {
            return false;
        }
        if(mIBluetoothService == null) {
            mIBluetoothService = new BluetoothService(activity);
        }
        mIBluetoothService.setActivity(activity);
        return mIBluetoothService.open();
    }

    public Set<BluetoothDevice> getBondedDevices() {
        return mIBluetoothService != null ? mIBluetoothService.getBondedDevices() : null;
    }

    public void startScan(ScanListener listener) {
        // With a null listener no scan starts; the listener is set before starting so that early
        // results have a receiver.
        if(mIBluetoothService != null && listener != null) {
            mIBluetoothService.setScanListener(listener);//扫描监听
            mIBluetoothService.startScan();
        }
    }

    public void stopScan() {
        if(mIBluetoothService != null) {
            mIBluetoothService.stopScan();
        }
    }

    public BluetoothDevice getBluetoothDevice(String address) {
        return mIBluetoothService != null ? mIBluetoothService.getBluetoothDevice(address) : null;
    }

    /**
     * 连接设备，目前未实现，始终返回false
     * @param deviceAddress
     * @param serviceUUID
     * @return
     */
    public boolean connect(String deviceAddress, String serviceUUID) {
        return  false;
    }

    public void disconnect() {

    }
}
