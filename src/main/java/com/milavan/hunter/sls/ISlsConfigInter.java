package com.milavan.hunter.sls;

import com.aliyun.sls.android.producer.LogProducerConfig;

/**
 * SLS配置信息
 */
public interface ISlsConfigInter {
    /**
     * 获取sls 配置信息
     *
     * @return 配置信息
     */
    LogProducerConfig getSlsConfig();
}
