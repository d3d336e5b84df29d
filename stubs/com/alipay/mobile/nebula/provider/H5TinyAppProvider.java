package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's mini-app provider, set by the host. */
public interface H5TinyAppProvider {
    /** Whether the app may send a remote-debug (tyro) request to the url. */
    boolean tyroRequestHasPermission(String appId, String url);
}
