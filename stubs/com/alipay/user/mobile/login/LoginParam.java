package com.alipay.user.mobile.login;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the account SDK's login request: token, validation type and extra params. */
public class LoginParam {
    public String token;
    public String validateTpye;
    public final Map<String, String> externParams = new HashMap<String, String>();

    public void addExternalParam(String key, String value) {
        externParams.put(key, value);
    }
}
