package com.alipay.mobile.nebulacore;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

/** Stand-in for the H5 container core's entry: its debug flag, provider registry and service. */
public class Nebula {
    public static boolean DEBUG = false;

    public static H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    public static H5Service getService() {
        return H5Utils.findServiceByInterface(H5Service.class.getName());
    }
}
