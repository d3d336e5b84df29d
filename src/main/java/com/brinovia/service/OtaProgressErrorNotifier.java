/*
 * Runnable that reports the service's current progress to the OTA callbacks, passing the fixed
 * code 121 as the second argument.
 */
package com.brinovia.service;

/**
 * OTA进度错误通知器
 */
class OtaProgressErrorNotifier implements Runnable {
    /** 外部类实例引用 */
    final OTASPPService service;

    /**
     * 构造函数
     * 
     * @param otaService OTA服务实例
     */
    OtaProgressErrorNotifier(OTASPPService otaService) {
        service = otaService;
    }

    @Override
    public void run() {
        service.otaCallbacks.otaProgressUpdate(service.progress, 121);
    }
}
