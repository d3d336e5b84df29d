/*
 * Connects to a printer by address, reports the outcome through ConnectCallback, and disconnects
 * it.
 */
package com.milavan.bluetoothprotocol;

public interface CNCBluetoothCentralManagerProtocol {

    interface ConnectCallback {

        void onConnectSuccess();

        void onConnectFail(String reason);
    }

    void connectPrinter(String address, ConnectCallback callback);

    void disconnect();
}
