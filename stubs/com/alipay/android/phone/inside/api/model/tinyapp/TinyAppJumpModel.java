package com.alipay.android.phone.inside.api.model.tinyapp;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the inside SDK's request to open a mini-app in the wallet app with an auth token. */
public class TinyAppJumpModel {
    private boolean openAuthLogin;
    private String appId;
    private String alipayUserId;
    private String authToken;
    private final Map<String, String> params = new HashMap<>();

    public void setOpenAuthLogin(boolean openAuthLogin) {
        this.openAuthLogin = openAuthLogin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void putKV(String key, String value) {
        params.put(key, value);
    }
}
