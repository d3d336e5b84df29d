package com.milavan.easybt.callback.ble;

import com.milavan.easybt.exception.BleException;

/**
 * Subscription to a characteristic's notifications and the values it then sends.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
