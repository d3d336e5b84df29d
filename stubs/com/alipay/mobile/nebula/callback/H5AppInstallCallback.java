package com.alipay.mobile.nebula.callback;

/** Stand-in for the H5 container's app-install callback. */
public interface H5AppInstallCallback {
    void onResult(boolean success, boolean isPatch);
}
