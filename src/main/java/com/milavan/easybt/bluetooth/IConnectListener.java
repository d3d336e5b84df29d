/*
 * Declares one connected notification per link type, passing the connection object.
 */
package com.milavan.easybt.bluetooth;

public interface IConnectListener {

    void onBleConnected(BleBluetooth bleBluetooth);

    void onCbtConnected(ClassicBluetooth classicBluetooth);
}
