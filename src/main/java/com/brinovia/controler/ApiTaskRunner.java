/*
 * Wraps the central API's stopLeScan call in a Runnable so it can be run later or on another
 * thread.
 */
package com.brinovia.controler;

class ApiTaskRunner implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    ApiTaskRunner(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        api.stopLeScan();
    }
}
