/*
 * Runnable that calls the central API's stopScan, whereas ApiTaskRunner calls stopLeScan.
 */
package com.brinovia.controler;

/**
 * 扫描停止器
 */
class ScanStopper implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    ScanStopper(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        api.stopScan();
    }
}
