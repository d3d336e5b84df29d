package com.alipay.android.phone.inside.api.accountopenauth;

/** Stand-in for the inside SDK's holder of the app's account-authorisation service. */
public class AccountOAuthServiceManager {
    private static final AccountOAuthServiceManager INSTANCE = new AccountOAuthServiceManager();
    private IAccountOAuthService oAuthService;

    public static AccountOAuthServiceManager getInstance() {
        return INSTANCE;
    }

    public void setOAuthService(IAccountOAuthService service) {
        oAuthService = service;
    }

    public IAccountOAuthService getOAuthService() {
        return oAuthService;
    }
}
