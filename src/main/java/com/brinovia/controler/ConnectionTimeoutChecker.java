/*
 * Runnable that, when run, reports an authentication failure with code 3 through the API if no
 * auth response has arrived and the auth flag is still unset.
 */
package com.brinovia.controler;

import android.util.Log;

/**
 * 连接超时检查器 - 验证是否与设备成功连接
 * 如果检查时仍未认证成功，通知认证失败（连接超时）
 */
class ConnectionTimeoutChecker implements Runnable {
    /** 外部类实例引用 */
    final FscBleCentralApiImp api;

    /**
     * 构造函数
     * 
     * @param imp API实例
     */
    ConnectionTimeoutChecker(FscBleCentralApiImp imp) {
        api = imp;
    }

    @Override
    public void run() {
        FscBleCentralApiImp.printLog("conn  check");
        FscBleCentralApiImp.printLog("auth_suc " + api.mAuthOK);
        //超时进行断开
        FscBleCentralApiImp.printLog("time check");
        // Both conditions must hold, so a received response suppresses the failure report even if
        // the auth flag was never set.
        if (api.authResponse == null && !api.mAuthOK) {
            Log.e("FscBLE", "run: 断开连接");
            api.onBeaconAuthFailed(3, "conn timeout");
        }
    }
}
