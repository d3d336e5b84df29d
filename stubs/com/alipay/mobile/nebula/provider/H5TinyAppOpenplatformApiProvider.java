package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's open-platform provider of mini-app switches. */
public interface H5TinyAppOpenplatformApiProvider {
    boolean getOnlineToOfflineSwitch(String appId);
}
