package com.alipay.mobile.nebulax.resource.api;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * 定义业务方需要提供的配置仓库实现接口
 *
 */
@DefaultImpl("com.alipay.mobile.nebulax.resource.biz.config.ResourceConfigProxyImpl")
public interface NXResourceConfigProxy extends Proxiable {

    /**
     * 初始化ConfigProxy
     */
    void init();

    /**
     * 获取指定group下的key对应的value
     */
    String getConfig(String group, String key);

    /**
     * 存入key对应的value
     */
    void putConfig(String key, String value);
}
