/*
 * Factory that produces an APM monitor adapter for a given business type.
 */
package com.taobao.android.weex_framework.performance;

public interface IApmGenerator {
    IWMApmMonitorAdapter generateApmInstance(String bizType);
}
