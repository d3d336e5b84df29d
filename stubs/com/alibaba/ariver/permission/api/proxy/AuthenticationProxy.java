package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.api.security.ApiPermissionCheckResult;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container's permission proxy: whether a mini-app page may open a URL. */
@DefaultImpl("com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl")
public interface AuthenticationProxy extends Proxiable {
    ApiPermissionCheckResult interceptSchemeForTiny(String url, Page page);
}
