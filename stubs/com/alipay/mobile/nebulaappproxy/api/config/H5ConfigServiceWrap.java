package com.alipay.mobile.nebulaappproxy.api.config;

import com.alipay.mobile.nebula.wallet.H5WalletWrapper;

/** Stand-in for the app proxy's wrapper of the config service: a config value by key (null when unset). */
public class H5ConfigServiceWrap {
    public static String getConfig(String key) {
        return H5WalletWrapper.getConfig(key);
    }
}
