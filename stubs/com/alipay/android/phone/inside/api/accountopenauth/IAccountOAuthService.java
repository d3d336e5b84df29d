package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

/** Stand-in for the inside SDK's account-authorisation service contract, implemented by the app. */
public interface IAccountOAuthService {
    void getMCAuthLoginInfo(String needReAuth, String needRefreshToken, String needOpenAuth, String authSource, IAccountOAuthCallback callback);

    void openH5Page(Bundle bundle);
}
