package com.alipay.mobile.nebula.provider;

import java.util.Map;

/** Stand-in for the H5ProviderManager of the outside H5 container SDK: providers registered and found by interface name; only the members its callers use. */
public interface H5ProviderManager {
    void setProvider(String name, Object provider);

    <T> T getProvider(String name);

    <T> T getProviderUseCache(String name, boolean useCache);

    void setCustomProviders(Map<String, Object> providers);
}
