package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import com.alipay.mobile.nebulax.integration.api.AppPermissionProxy;

/** The app permission configuration; nothing asks it in this build. */
public class AppPermissionConfigProxyImpl implements AppPermissionProxy {
}
