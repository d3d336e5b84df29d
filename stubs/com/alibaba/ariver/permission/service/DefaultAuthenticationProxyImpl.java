package com.alibaba.ariver.permission.service;

import android.net.Uri;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;

/**
 * Stand-in for the mini-app container's default permission proxy (its domain lists come from the
 * permission server, a host): a mini-app page may open web and in-app URLs (http, https, file,
 * about, data); any other scheme is refused.
 */
public class DefaultAuthenticationProxyImpl implements AuthenticationProxy {
    @Override
    public ApiPermissionCheckResult interceptSchemeForTiny(String url, Page page) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null) {
            return ApiPermissionCheckResult.IGNORE;
        }
        switch (scheme.toLowerCase(java.util.Locale.ROOT)) {
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
                return ApiPermissionCheckResult.IGNORE;
            default:
                return ApiPermissionCheckResult.FORBIDDEN_SCHEME;
        }
    }
}
