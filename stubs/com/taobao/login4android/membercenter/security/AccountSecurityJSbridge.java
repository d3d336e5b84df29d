package com.taobao.login4android.membercenter.security;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/** Stand-in for the sign-in SDK's account-security JS bridge; its pages are not part of this build. */
public class AccountSecurityJSbridge extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}
