package com.alipay.mobile.nebulax.integration.base.proxy.invoker;

import com.alibaba.ariver.kernel.api.invoke.ExtensionInvokerFactory;

/** The integration's extension invoker factory; the kernel's dispatch is a host not in this build, so nothing asks it for an invoker. */
public class NXExtensionInvokerFactory implements ExtensionInvokerFactory {
}
