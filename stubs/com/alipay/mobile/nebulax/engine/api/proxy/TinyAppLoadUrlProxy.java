package com.alipay.mobile.nebulax.engine.api.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's proxy that may redirect a mini-app page's start URL (the container host registers it; none here). */
public interface TinyAppLoadUrlProxy extends Proxiable {
    /** The URL to load instead, or null to keep the URL. */
    String tinyAppLoadUrl(String url, Page page);
}
