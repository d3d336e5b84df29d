package com.alipay.android.phone.inside.api.accountopenauth;

import android.os.Bundle;

/** Stand-in for the inside SDK's account-authorisation callback contract. */
public interface IAccountOAuthCallback {
    void onAuthResult(String cnUid, String alipayUid, String accessToken, Bundle extra);
}
