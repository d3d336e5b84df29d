package com.ali.user.mobile.filter;

import android.app.Activity;

/** Stand-in for the sign-in SDK's hook run on the login page after a successful sign-in. */
public interface LoginFilter {
    void onLoginSuccess(Activity activity, LoginFilterCallback callback);

    void onLoginFail(int code, String message);
}
