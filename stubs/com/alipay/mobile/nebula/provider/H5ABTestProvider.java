package com.alipay.mobile.nebula.provider;

import java.util.Set;

/** Stand-in for the H5 container's A/B test provider: the config keys of the running tests; the host registers it. */
public interface H5ABTestProvider {
    Set<String> getAbTestConfigKeys();
}
