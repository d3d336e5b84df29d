package com.alibaba.ariver.kernel.api.invoke;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app kernel's factory of extension invokers (the host registers it); the kernel's dispatch is a host not in this build, so no member is called. */
public interface ExtensionInvokerFactory extends Proxiable {
}
