package com.milavan.sdk.cnbluetoothprinter;

import android.bluetooth.BluetoothSocket;

import com.milavan.bluetoothprotocol.CNCBluetoothCentralManagerProtocol;

/**
 * 通用蓝牙管理器协议，在CNCBluetoothCentralManagerProtocol基础上
 * 扩展了初始化打印机Socket/重置Socket的方法
 */
public interface CNCCommonBluetoothCentralManagerProtocol extends CNCBluetoothCentralManagerProtocol {
    /**
     * 根据socket 来初始化打印机
     * @param socket 与打印机相关联的BluetoothSocket
     */
    public void initPrinterWithSocket(BluetoothSocket socket);

    /**
     * 重置socket
     */
    public void resetPrinterSocket();
}
