package com.alipay.android.phone.inside.api.model.accountopenauth;

/** Stand-in for the inside SDK's authorisation request model. */
public class AOAuthModel {
    private String authUrl;

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }
}
