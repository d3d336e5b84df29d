package com.alipay.mobile.nebulax.integration.base.log;

import com.alibaba.ariver.kernel.common.log.AppLoggerProxy;

/** The container's app logger; the kernel asks it nothing in this build. */
public class AppLoggerProxyImpl implements AppLoggerProxy {
}
