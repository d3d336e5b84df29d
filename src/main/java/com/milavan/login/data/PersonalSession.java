/*
 * Extends PersonalLoginResponse with a firstLogin flag that stays false until setFirstLogin is
 * called.
 */
package com.milavan.login.data;

import com.milavan.login.api.response.PersonalLoginResponse;

public class PersonalSession extends PersonalLoginResponse {
    private boolean firstLogin;

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}
