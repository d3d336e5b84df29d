package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;

/** The remote-debug proxy; nothing calls it in this build. */
public class RVRemoteDebugProxyImpl implements RVRemoteDebugProxy {
}
