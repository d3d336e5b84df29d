package com.alipay.mobile.nebula.provider;

/** Stand-in for the H5 container's provider that grants a permission level ("level_high", ...) to a URL; only the members its callers use. */
public interface H5JSApiPermissionProvider {
    boolean hasThisPermission(String level, String url);
}
