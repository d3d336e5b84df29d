/*
 * Forwards bytes received over SPP to the same AT command message handler the BLE path uses,
 * passing null for the timestamp and device it lacks.
 */
package com.brinovia.service;

import com.brinovia.controler.FscSppCallbacksImp;

/**
 * AT命令SPP回调
 */
class AtSppCallback extends FscSppCallbacksImp {
    /** AT命令服务实例引用 */
    final AtCommandService service;

    /**
     * 构造函数
     * 
     * @param atCommandService AT命令服务实例
     */
    AtSppCallback(AtCommandService atCommandService) {
        service = atCommandService;
    }

    @Override
    public void packetReceived(byte[] data, String strValue, String hexString) {
        service.handlerReceiveMessage(data, null, null);
    }
}
