package com.taobao.login4android.login;

/** Stand-in for the sign-in SDK's controller; there is no stored login to clear in this build. */
public class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void clearLoginInfo(String userId) {
    }
}
