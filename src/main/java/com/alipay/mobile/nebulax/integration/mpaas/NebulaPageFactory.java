package com.alipay.mobile.nebulax.integration.mpaas;

import com.alibaba.ariver.app.proxy.RVPageFactory;

/** The integration's page factory; the container's page creation is a host not in this build, so nothing asks it for a page. */
public class NebulaPageFactory implements RVPageFactory {
}
