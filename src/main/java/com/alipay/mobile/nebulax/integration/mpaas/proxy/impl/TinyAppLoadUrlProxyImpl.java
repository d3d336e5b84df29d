package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.nebulax.engine.api.proxy.TinyAppLoadUrlProxy;

/** A mini-app page's start URL is kept as it is: no redirect. */
public class TinyAppLoadUrlProxyImpl implements TinyAppLoadUrlProxy {
    @Override
    public String tinyAppLoadUrl(String url, Page page) {
        return null;
    }
}
