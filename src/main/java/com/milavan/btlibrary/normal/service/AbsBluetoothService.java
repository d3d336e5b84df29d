/*
 * Wraps the device's default BluetoothAdapter to enable Bluetooth, look up remote and bonded
 * devices, and run discovery scans. The activity and scan listener are held through weak
 * references, so each use re-reads the activity and skips the step if it has been collected.
 * open() must run first because it fetches the adapter lazily; until then getBondedDevices and
 * getBluetoothDevice return null and startScan and stopScan do nothing. A scan registers
 * BluetoothReceiver on the activity with the listener reference before discovery starts, and
 * stopScan unregisters it before cancelling; connect and disconnect do nothing by default.
 */
package com.milavan.btlibrary.normal.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.text.TextUtils;

import com.milavan.btlibrary.normal.listener.ScanListener;
import com.milavan.btlibrary.normal.receiver.BluetoothReceiver;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 蓝牙扫描及连接核心代码
 */
public abstract class AbsBluetoothService implements IBluetoothService{
    /**
     * Handed as this same reference to BluetoothReceiver on each startScan, so replacing the
     * listener affects only scans started afterwards.
     */
    protected WeakReference<ScanListener> mScanListenerWeakReference;
    protected WeakReference<Activity> mActivityWeakReference;
    private BluetoothAdapter mBluetoothAdapter;

    public AbsBluetoothService(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void setActivity(Activity activity) {
        this.mActivityWeakReference = new WeakReference<>(activity);
    }

    protected Activity getActivity() {
        return mActivityWeakReference.get();
    }

    @Override
    public void setScanListener(ScanListener listener) {
        mScanListenerWeakReference = new WeakReference<>(listener);
    }

    @Override
    public boolean open() {
        // The adapter is fetched only once; that first call also unregisters any scan receiver on
        // the current activity.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            unregisterBluetoothReceiver();
        }

        // When Bluetooth is off, this asks the system to enable it, and the answer reaches the
        // activity's onActivityResult under REQUEST_ENABLE_BT. The call returns false whether or
        // not the activity still exists to send the request.
        if (!mBluetoothAdapter.isEnabled()) { // 如果蓝牙服务不可用则提示
            Intent enableIntf = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

            Activity localActivity = getActivity();
            if (localActivity != null) {
                localActivity.startActivityForResult(enableIntf, REQUEST_ENABLE_BT);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean connect(String deviceAddress, String name) {
        // no connection by default
        return false;
    }

    @Override
    public Set<BluetoothDevice> getBondedDevices() {
        return mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : null;
    }

    @Override
    public void startScan() {
        if (mBluetoothAdapter != null) {
            registerBluetoothReceiver();
            mBluetoothAdapter.startDiscovery(); // 开始搜索附近有效蓝牙设备
        }
    }

    @Override
    public BluetoothDevice getBluetoothDevice(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return null;
        }

        if (mBluetoothAdapter == null) return null;

        // getRemoteDevice rejects a malformed address with an exception, which is caught here so
        // such an address yields null.
        try {
            return mBluetoothAdapter.getRemoteDevice(deviceAddress);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    public void stopScan() {
        if (mBluetoothAdapter != null) {
            unregisterBluetoothReceiver();
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    private void registerBluetoothReceiver() {
        Activity localActivity = getActivity();
        if (localActivity != null) {
            BluetoothReceiver.registerBluetoothReceiver(localActivity, mScanListenerWeakReference);
        }
    }

    private void unregisterBluetoothReceiver() {
        Activity localActivity = getActivity();
        if (localActivity != null) {
            BluetoothReceiver.unregisterBluetoothReceiver(localActivity);
        }
    }

    @Override
    public void disconnect() {
        // nothing to disconnect by default
    }
}
