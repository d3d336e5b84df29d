package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

/**
 * Stand-in for the mPaaS sign-in service (a host not in this project): a host that signs users in
 * registers one under this name; without one, callers treat the user as signed out.
 */
public abstract class AuthService extends ExternalService {
    public abstract boolean isLogin();

    /** The signed-in user, or null. */
    public abstract UserInfo getUserInfo();
}
