package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alibaba.ariver.permission.api.proxy.DomainConfigProxy;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The container's trusted-domain lists as the H5 container knows them: its config provider says
 * which URLs are on the own domains; it keeps no other list, so no URL is on those.
 */
public class NebulaDomainConfigProxyImpl extends DomainConfigProxy.None {
    @Override
    public boolean isAliDomains(String url) {
        H5ConfigProvider provider = H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider != null && provider.isAliDomains(url);
    }
}
