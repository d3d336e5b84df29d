package com.alipay.android.phone.bluetoothsdk.peripheral;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServerCallback;

/**
 * The GATT server events the peripheral manager passes on, plus one of its own: a central
 * subscribing to (offset ENABLE_NOTIFICATION_VALUE) or unsubscribing from (DISABLE_NOTIFICATION_VALUE)
 * a characteristic's notifications by writing its client configuration descriptor.
 */
public abstract class BLEGattServerCallback extends BluetoothGattServerCallback {
    public static final int DISABLE_NOTIFICATION_VALUE = 0;
    public static final int ENABLE_NOTIFICATION_VALUE = 1;

    public abstract void onCharacteristicNotifyRequest(BluetoothDevice device, int requestId, int offset,
                                                       boolean preparedWrite, BluetoothGattCharacteristic characteristic,
                                                       int value, byte[] src);
}
