/*
 * Runnable that sets the central API's ready flag; if the flag is already true, running it changes
 * nothing.
 */
package com.brinovia.controler;

/**
 * 就绪标志设置器
 */
class ReadyFlagSetter implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    ReadyFlagSetter(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        if (!api.ready) {
            api.ready = true;
        }

    }
}
