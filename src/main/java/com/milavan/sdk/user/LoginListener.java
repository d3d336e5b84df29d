package com.milavan.sdk.user;

/**
 * login result listener
 */

public interface LoginListener {

    /**
     * Exactly one of these two callbacks is expected per login attempt.
     */
    void onSuccess();

    void onFailure(LoginError error);

}
