/*
 * Supplies a LogProducerConfig, registered statically through DiagnoseSDK.setSlsConfigInter.
 */
package com.milavan.wireless.divine.sdk;

import com.aliyun.sls.android.producer.LogProducerConfig;

public interface ISlsConfigInter {
    public LogProducerConfig getSlsConfig();
}
