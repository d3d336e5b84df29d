/*
 * Receives the outcome of AccountManager's login or token refresh chains.
 */
package com.milavan.minisdk.account;

public interface OnLoginCallback {

    void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel);

    void onFail();
}
