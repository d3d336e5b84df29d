package com.ali.user.open.ucc;

import android.app.Activity;

/**
 * Stand-in for the member SDK's trust-login service. There is no member service in this build, so
 * a trust login with another site fails.
 */
public class UccService {
    private UccDataProvider dataProvider;

    public void setUccDataProvider(UccDataProvider provider) {
        this.dataProvider = provider;
    }

    public void trustLogin(Activity activity, String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, -1, "no member service available");
        }
    }
}
