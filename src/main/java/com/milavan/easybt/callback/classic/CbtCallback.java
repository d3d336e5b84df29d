package com.milavan.easybt.callback.classic;

import com.milavan.easybt.bluetooth.ClassicBluetooth;
import com.milavan.easybt.data.BtDevice;
import com.milavan.easybt.exception.BleException;

/**
 * Progress of a classic (RFCOMM) connection. Bonding is optional to handle.
 */
public abstract class CbtCallback {

    public abstract void onStartConnect();

    public void onBonding(BtDevice device) {
    }

    public abstract void onConnectFail(BtDevice device, BleException exception);

    public abstract void onConnectSuccess(ClassicBluetooth cbt);

    public abstract void onDisConnected(boolean isActiveDisConnected, BtDevice device);
}
