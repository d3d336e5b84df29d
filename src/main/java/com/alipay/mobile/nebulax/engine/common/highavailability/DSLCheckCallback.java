/*
 * Callback that receives a DSL check's boolean result once the check finishes.
 */
package com.alipay.mobile.nebulax.engine.common.highavailability;

public interface DSLCheckCallback {
    void onDSLCheckFinish(boolean result);
}
