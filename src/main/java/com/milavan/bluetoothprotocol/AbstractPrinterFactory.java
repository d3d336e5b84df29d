/*
 * Abstract factory pairing a printer implementation with a central-manager implementation.
 */
package com.milavan.bluetoothprotocol;

public interface AbstractPrinterFactory {

    CNCBluetoothPrinterProtocol createBluetoothPrinter();

    CNCBluetoothCentralManagerProtocol createBluetoothCentralManager();
}
