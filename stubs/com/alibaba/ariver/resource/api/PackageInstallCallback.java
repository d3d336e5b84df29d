package com.alibaba.ariver.resource.api;

/** Stand-in for the mini-app container's package install callback. */
public interface PackageInstallCallback {
    void onResult(boolean success, String installPath);
}
