package com.alipay.android.phone.bluetoothsdk.peripheral;

/** Told when the Bluetooth adapter is switched on (true) or off (false). */
public interface BLEStateListener {
    void onBluetoothAdapterStateChange(boolean available);
}
