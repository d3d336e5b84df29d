/*
 * Called on the main thread with the result code of a BluetoothHelper async print.
 */
package com.milavan.wireless.bluetooth;

public interface OnPrintFinishedListener {
    void onPrintFinished(int status);
}
