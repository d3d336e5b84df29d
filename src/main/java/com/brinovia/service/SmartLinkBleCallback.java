/*
 * Handles devices found during a quick-connect scan. It filters them by the requested name and
 * lets only the first match through. It then opens an SPP connection, either to that device or to
 * the requested MAC.
 */
package com.brinovia.service;

import android.os.Build;

import com.brinovia.bean.BluetoothDeviceWrapper;
import com.brinovia.bean.QuickConnectionParam;
import com.brinovia.controler.FscBleCentralCallbacksImp;

/**
 * 智能连接BLE回调
 */
class SmartLinkBleCallback extends FscBleCentralCallbacksImp {
    /** 智能连接服务实例引用 */
    final SmartLinkService service;
    /** 快速连接参数实例引用 */
    final QuickConnectionParam param;

    /**
     * 构造函数
     * 
     * @param smartLinkService 智能连接服务实例
     * @param connectionParam 快速连接参数
     */
    SmartLinkBleCallback(SmartLinkService smartLinkService, QuickConnectionParam connectionParam) {
        service = smartLinkService;
        param = connectionParam;
    }

    @Override
    public void blePeripheralFound(BluetoothDeviceWrapper wrapper, int rssi, byte[] record) {
        // The name filter applies only when both names are non-null and a name was requested, so a
        // device that reports no name always passes.
        if (wrapper.getName() != null && param.getName() != null && !"".equals(param.getName()) && !wrapper.getName().equals(param.getName())) {
            return;
        }
        if (service.connected) {
            return;
        }
        // Setting the flag before connecting makes this callback ignore any later scan results.
        service.connected = true;
        service.connectTime = System.currentTimeMillis();
        // The scan is stopped here only on API levels below 24.
        if (Build.VERSION.SDK_INT < 24) {
            service.bleApi.stopLeScan();
        }
        // A requested MAC that differs from the found address wins, so the connection goes to the
        // requested MAC rather than the scanned device.
        if (wrapper.getAddress() != null && param.getMac() != null && !"".equals(param.getMac()) && !wrapper.getAddress().equals(param.getMac())) {
            service.sppApi.quickConnect(param.getMac());
        } else {
            service.sppApi.quickConnect(wrapper.getAddress());
        }
    }
}
