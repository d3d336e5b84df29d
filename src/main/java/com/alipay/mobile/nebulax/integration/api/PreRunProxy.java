/*
 * A Proxiable contract with one no-argument trigger; implementations supply the behaviour.
 */
package com.alipay.mobile.nebulax.integration.api;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * 预启动功能
 */
public interface PreRunProxy extends Proxiable {

    void trigger();
}
