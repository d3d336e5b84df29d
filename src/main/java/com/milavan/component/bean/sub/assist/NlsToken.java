package com.milavan.component.bean.sub.assist;

/**
 * App key and access token for the speech-recognition service, handed out by the server.
 */
public class NlsToken {
    private String appkey;
    private String token;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
