package com.alipay.mobile.nebulax.engine.cube.spa;

/** Carries an engine's start result from the engine's callback thread to the thread that waits for it. */
class InitResultHolder {
    private volatile boolean success;

    void setSuccess(boolean success) {
        this.success = success;
    }

    boolean isSuccess() {
        return success;
    }
}
