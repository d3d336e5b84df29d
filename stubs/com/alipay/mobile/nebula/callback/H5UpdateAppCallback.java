package com.alipay.mobile.nebula.callback;

/** Stand-in for the H5 container's app-update callback: whether the update succeeded and whether a package update is needed. */
public interface H5UpdateAppCallback {
    void onResult(boolean success, boolean isPatch);
}
