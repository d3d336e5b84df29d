package com.alipay.mobile.nebulax.integration.base.log;

import com.alibaba.ariver.kernel.common.log.AppLogConfigProxy;

/** The container's app log configuration; the kernel asks it nothing in this build. */
public class AppLogConfigProxyImpl implements AppLogConfigProxy {
}
