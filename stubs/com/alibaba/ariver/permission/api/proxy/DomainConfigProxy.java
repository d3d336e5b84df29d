package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Stand-in for the mini-app permission module's trusted-domain lists. The lists come from the
 * host's servers; with none here no domain is trusted.
 */
@DefaultImpl("com.alibaba.ariver.permission.api.proxy.DomainConfigProxy$None")
public interface DomainConfigProxy extends Proxiable {
    boolean isAlipayDomains(String url);

    boolean isSeriousAliDomains(String url);

    boolean isAliDomains(String url);

    boolean isPartnerDomains(String url);

    class None implements DomainConfigProxy {
        @Override
        public boolean isAlipayDomains(String url) {
            return false;
        }

        @Override
        public boolean isSeriousAliDomains(String url) {
            return false;
        }

        @Override
        public boolean isAliDomains(String url) {
            return false;
        }

        @Override
        public boolean isPartnerDomains(String url) {
            return false;
        }
    }
}
