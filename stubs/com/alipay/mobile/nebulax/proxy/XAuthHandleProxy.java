package com.alipay.mobile.nebulax.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the container's session (X-Auth) provider of the sign-in service. */
public interface XAuthHandleProxy extends Proxiable {
    String getSessionId(String url);
}
