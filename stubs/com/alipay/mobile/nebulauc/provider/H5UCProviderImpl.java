package com.alipay.mobile.nebulauc.provider;

import com.alipay.mobile.nebula.provider.H5UCProvider;

/**
 * Stand-in for the H5 container's provider of the third-party web kernel. No such kernel is in
 * this build: it names no version and no native library.
 */
public class H5UCProviderImpl implements H5UCProvider {
    @Override
    public String getUCSdkVersion() {
        return null;
    }

    public String getWebViewCoreSoPath() {
        return null;
    }
}
