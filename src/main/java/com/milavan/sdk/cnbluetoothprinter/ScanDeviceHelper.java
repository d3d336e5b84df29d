package com.milavan.sdk.cnbluetoothprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 扫描未配对设备：startDiscovery 的结果经系统广播到达，每个新设备交给 DeviceAddedListener，
 * 扫描结束时通知 DiscoveryFinishedListener。
 */
public class ScanDeviceHelper {

    private final Context context;
    private final BluetoothAdapter mBluetoothAdapter;
    private final DeviceAddedListener deviceAddedListener;
    private DiscoveryFinishedListener discoveryFinishedListener;
    private BroadcastReceiver scanReceiver;

    public ScanDeviceHelper(Context context, DeviceAddedListener deviceAddedListener) {
        this.context = context.getApplicationContext();
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.deviceAddedListener = deviceAddedListener;
    }

    /**
     * 开始扫描；正在进行的扫描先取消，接收器只注册一次。
     */
    public void scanDevice() {
        if (mBluetoothAdapter == null) {
            return;
        }
        if (scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null && deviceAddedListener != null) {
                            deviceAddedListener.onDeviceAdded(device);
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                        if (discoveryFinishedListener != null) {
                            discoveryFinishedListener.onDiscoveryFinished();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(scanReceiver, filter);
        }
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 停止扫描并注销接收器。
     */
    public void stopScan() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (scanReceiver != null) {
            context.unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }

    public void setDiscoveryFinishedListener(DiscoveryFinishedListener discoveryFinishedListener) {
        this.discoveryFinishedListener = discoveryFinishedListener;
    }

    /**
     * 发现新设备回调
     */
    public interface DeviceAddedListener {
        void onDeviceAdded(BluetoothDevice device);
    }

    /**
     * 扫描结束回调
     */
    public interface DiscoveryFinishedListener {
        void onDiscoveryFinished();
    }
}
