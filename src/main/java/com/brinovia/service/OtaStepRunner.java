/*
 * Runnable that runs whatever step the OTA service holds as current when it executes, not when it
 * was created.
 */
package com.brinovia.service;

/**
 * OTA步骤执行器
 */
class OtaStepRunner implements Runnable {
    /** 外部类实例引用 */
    final OTASPPService service;

    /**
     * 构造函数
     * 
     * @param otaService OTA服务实例
     */
    OtaStepRunner(OTASPPService otaService) {
        service = otaService;
    }

    @Override
    public void run() {
        service.executeStep(service.currentStep);
    }
}
