package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Map;

/**
 * Stand-in for the H5 container's provider registry: providers live in the host's service
 * registry under their interface name, as H5Utils reads them.
 */
public class H5ProviderManagerImpl implements H5ProviderManager {
    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void setProvider(String name, Object provider) {
        H5Utils.setProvider(name, provider);
    }

    @Override
    public <T> T getProvider(String name) {
        return H5Utils.getProvider(name);
    }

    @Override
    public <T> T getProviderUseCache(String name, boolean useCache) {
        return H5Utils.getProvider(name);
    }

    @Override
    public void setCustomProviders(Map<String, Object> providers) {
        if (providers != null) {
            for (Map.Entry<String, Object> entry : providers.entrySet()) {
                setProvider(entry.getKey(), entry.getValue());
            }
        }
    }
}
