package com.milavan.minisdk.proxy;

import com.alibaba.ariver.app.api.permission.RVNativePermissionRequestProxy;

/**
 * The container's permission requests for the mini-programs, as the container asks them.
 */
public class RVNativePermissionRequestProxyImpl implements RVNativePermissionRequestProxy {
}
