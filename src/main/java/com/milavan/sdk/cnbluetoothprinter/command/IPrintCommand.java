/*
 * Common contract: each command applies one drawing step to a protocol.
 */
package com.milavan.sdk.cnbluetoothprinter.command;

import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public interface IPrintCommand {
    void execute(CNCBluetoothPrinterProtocol protocol);
}
