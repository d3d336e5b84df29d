package com.alipay.mobile.accountopenauth.api.rpc.model.res;

import java.util.Map;

/** Stand-in for the account-auth server's answer: an error code, the auth code on success, extra texts. */
public class TinyAppAuthExecuteResult {
    public String errorCode;
    public String authCode;
    public Map<String, String> extInfo;
}
