/*
 * Runnable that starts a BLE scan on the API's adapter, delivering results to the API's shared
 * leScanCallback.
 */
package com.brinovia.controler;

/**
 * BLE扫描重启器
 */
class LeScanRestarter implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    LeScanRestarter(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        api.bluetoothAdapter.startLeScan(api.leScanCallback);
    }
}
