/*
 * Narrows AbstractPrinterFactory's two creation methods to CNC types. Each subclass returns a
 * printer protocol and a central manager that can also bind and reset a Bluetooth socket.
 */
package com.milavan.sdk.cnbluetoothprinter;

import com.milavan.bluetoothprotocol.AbstractPrinterFactory;
import com.milavan.bluetoothprotocol.CNCBluetoothPrinterProtocol;

public abstract class CNCPrinterFactory implements AbstractPrinterFactory {
    /**
     * 生成一个Printer
     * @return 打印机对象，用于直接面向用户的调用打印
     */
    @Override
    abstract public CNCBluetoothPrinterProtocol createBluetoothPrinter();

    /**
     * 生成打印机的通讯管理器，由子类实现
     */
    @Override
    abstract public CNCCommonBluetoothCentralManagerProtocol createBluetoothCentralManager();
}
