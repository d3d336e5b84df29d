/*
 * Runnable that marks the central API as ready; running it again leaves the flag true.
 */
package com.brinovia.controler;

class InitFlagSetter implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    InitFlagSetter(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        if (!api.ready) {
            api.ready = true;
        }

    }
}
