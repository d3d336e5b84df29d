/*
 * Listens for classic Bluetooth discovery broadcasts plus two custom actions, and reports found
 * imaging-class devices and the end of discovery to a ScanListener. The static register method
 * builds a fresh receiver, registers it on the application context and keeps it in a static field
 * so the unregister method can remove it later. onReceive maps each action to a small code and
 * dispatches to a handler. The listener is read through a weak reference each time, so the
 * receiver never keeps it alive.
 */
package com.milavan.btlibrary.normal.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.milavan.btlibrary.normal.listener.ScanListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * 蓝牙广播接收
 */
public class BluetoothReceiver extends BroadcastReceiver {
    public static final String ACTION_OPENED = "bluetoothOpened";
    public static final String ACTION_REJECT = "bluetoothReject";
    private static BluetoothReceiver mBluetoothReceiver;
    private WeakReference<ScanListener> mScanListenerWeakReference;
    /**
     * Devices already reported by this receiver. Each registration creates a new receiver, so the
     * set starts empty for every registration.
     */
    private Set<BluetoothDevice> mBluetoothDevices = new HashSet<>();
    public BluetoothReceiver(WeakReference<ScanListener> weakReference) {
        this.mScanListenerWeakReference = weakReference;
    }

    //注册广播
    public static void registerBluetoothReceiver(Context context, WeakReference<ScanListener> scanListener) {
        if(context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(ACTION_OPENED);
            intentFilter.addAction(ACTION_REJECT);
            mBluetoothReceiver = new BluetoothReceiver(scanListener);
            // Registering on the application context ties the receiver to the app's lifetime
            // instead of a single screen.
            context.getApplicationContext().registerReceiver(mBluetoothReceiver, intentFilter);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    //反注册广播
    public static void unregisterBluetoothReceiver(Context context) {
        if(context == null) {
            return;
        }
        if(mBluetoothReceiver == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(mBluetoothReceiver);
            mBluetoothReceiver = null;
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no reference was given or its listener has been collected, and every
     * caller skips the callback in that case.
     */
    private ScanListener getScanListener() {
        ScanListener tmp = null;
        if(mScanListenerWeakReference == null) {
            return tmp;
        }
        tmp = mScanListenerWeakReference.get();
        return tmp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int type = -1;
        // Actions with no case here, such as the registered ACL disconnect action, leave type at
        // -1 and pass through both switches with no effect.
        switch (action) {
            case BluetoothDevice.ACTION_FOUND:
                type = 0;
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                type = 1;
                break;
            case ACTION_OPENED:
                type = 2;
                break;
            case ACTION_REJECT:
                type = 3;
                break;
        }
        switch (type) {
            case 0://发现新设备
                doActionFound(intent);
                break;
            case 1://搜索完成
                doActionDiscoveryFinished();
                break;
            case 2://蓝牙已开启
                doActionOpened();
                break;
            case 3://拒绝
                doActionRejected();
                break;
        }
    }

    private void doActionFound(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if(device != null) {
            // Devices without a name or without a Bluetooth class are dropped before the class
            // check.
            if(TextUtils.isEmpty(device.getName())) {
                return;
            }
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if(bluetoothClass == null) {
                return;
            }
            if(bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {//表示出来的是图像用的蓝牙
                // add returns false for a device already in the set. A device seen twice in one
                // discovery, for example a printer that is found again, therefore reaches onScan
                // only the first time.
                if(mBluetoothDevices.add(device)) {
                    String name = device.getName();
                    String address = device.getAddress();
                    ScanListener scanListener = getScanListener();
                    if(scanListener != null) {
                        scanListener.onScan(device);
                    }
                }
            }else {
                device.getName();
                device.getAddress();
            }
        }
    }

    private void doActionDiscoveryFinished() {
        ScanListener scanListener = getScanListener();
        if(scanListener != null) {
            scanListener.onScanFinish();
        }
    }

    private void doActionOpened() {

    }

    private void doActionRejected() {

    }
}
