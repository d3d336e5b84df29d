package com.alipay.mobile.nebula.appcenter.apphandler;

/**
 * Stand-in for the H5 container's list of apps opened in developer (debug) mode. Developer mode is
 * entered from the IDE's remote debugging, a host not in this build, so no app is in it.
 */
public class H5DevAppList {
    private static final H5DevAppList INSTANCE = new H5DevAppList();

    public static H5DevAppList getInstance() {
        return INSTANCE;
    }

    public boolean contains(String appId) {
        return false;
    }
}
