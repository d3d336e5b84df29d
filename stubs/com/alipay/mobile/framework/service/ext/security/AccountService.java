package com.alipay.mobile.framework.service.ext.security;

/**
 * Stand-in for the mPaaS sign-in (account) service: the host registers one; with none signed in the
 * user id is null.
 */
public interface AccountService {
    String getCurrentLoginUserId();
}
