/*
 * Declares what a login screen must offer its caller: showing and hiding progress, reporting auth,
 * SDK-setup and login errors, and moving on to the next screen.
 */
package com.milavan.cs.login;

import com.milavan.cs.mvp.ViewLayer;

public interface LoginViewLayer extends ViewLayer {
    /**
     * 显示拉取支付宝授权/登录进度条
     */
    void showLoginProgress();

    /**
     * 显示登录进度条
     */
    void showProgress();

    /**
     * 关闭登录进度条
     */
    void hideProgress();

    /**
     * 认证失败
     */
    void authError();

    /**
     * 认证失败
     */
    void authError(String errorMessage);

    /**
     * 勾兑sdk失败
     */
    void onSDKInitError(String errorMessage);

    void navigateToTakeOrder();
    void navigateToApprove();
    void navigateToAuthState(int authState);
    void onLoginError(String errorMessage);
}
