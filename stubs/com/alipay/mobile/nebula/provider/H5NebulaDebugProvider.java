package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's debug-settings provider contract. */
public interface H5NebulaDebugProvider {
    void openDebugSetting();
}
