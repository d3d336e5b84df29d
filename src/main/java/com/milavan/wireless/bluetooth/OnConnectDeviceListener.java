/*
 * Called on the main thread with a BluetoothHelper CONNECT_RESULT code after an async connect.
 */
package com.milavan.wireless.bluetooth;

public interface OnConnectDeviceListener {
    void onConnectFinished(int status);
}
