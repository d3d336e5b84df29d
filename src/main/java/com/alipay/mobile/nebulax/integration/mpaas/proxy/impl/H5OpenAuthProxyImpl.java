package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.permission.api.proxy.H5OpenAuthProxy;

/** The open-auth proxy; nothing calls it in this build. */
public class H5OpenAuthProxyImpl implements H5OpenAuthProxy {
}
