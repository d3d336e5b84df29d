/*
 * Completes a quick connection over SPP: once the SPP link is up, it sends the data string from
 * the quick-connect parameters.
 */
package com.brinovia.service;

import android.bluetooth.BluetoothDevice;

import com.brinovia.bean.QuickConnectionParam;
import com.brinovia.controler.FscSppCallbacksImp;

/**
 * 智能连接SPP回调
 */
class SmartLinkSppCallback extends FscSppCallbacksImp {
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
    SmartLinkSppCallback(SmartLinkService smartLinkService, QuickConnectionParam connectionParam) {
        service = smartLinkService;
        param = connectionParam;
    }

    /**
     * getBytes() uses the platform default charset, which is UTF-8 on Android.
     */
    @Override
    public void sppConnected(BluetoothDevice device) {
        //连接成功后发送快速连接数据
        service.sppApi.sendCommand(param.getData().getBytes());
    }
}
