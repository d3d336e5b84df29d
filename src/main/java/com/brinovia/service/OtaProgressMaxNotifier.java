/*
 * Runnable that reports the service's current progress to the OTA callbacks, passing the fixed
 * code 10086 as the second argument.
 */
package com.brinovia.service;

/**
 * OTA进度最大值通知器
 */
class OtaProgressMaxNotifier implements Runnable {
    /** 外部类实例引用 */
    final OTASPPService service;

    /**
     * 构造函数
     * 
     * @param otaService OTA服务实例
     */
    OtaProgressMaxNotifier(OTASPPService otaService) {
        service = otaService;
    }

    @Override
    public void run() {
        service.otaCallbacks.otaProgressUpdate(service.progress, 10086);
    }
}
