/*
 * Runnable that starts a BLE scan on the API's adapter, sending results to the API's shared
 * leScanCallback.
 */
package com.brinovia.controler;

/**
 * BLE扫描启动器
 */
class LeScanStarter implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    LeScanStarter(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        api.bluetoothAdapter.startLeScan(api.leScanCallback);
    }
}
