package com.alipay.mobile.nebulax.integration.base.proxy;

import com.alibaba.ariver.app.proxy.RVSinglePageAppProxy;

/** The container's single-page app proxy; nothing calls it in this build. */
public class NXSinglePageAppProxyImpl implements RVSinglePageAppProxy {
}
