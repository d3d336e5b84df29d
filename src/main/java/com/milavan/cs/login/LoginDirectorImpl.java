/*
 * Coordinates the login flows between a LoginViewLayer and the login and register executors. The
 * Alipay flow chains three async steps: fetch a signature, let Alipay authorize with it, then log
 * in to the server with the resulting auth code. The account flow validates input, hashes the
 * password and calls accountLogin. Both then log in or register the SDK user and initialize the
 * SDK, and userListener closes both by opening the home screen or showing an error. hasRegistered,
 * once set by a successful SDK login, lets a later debangLogin skip straight to SDK init.
 */
package com.milavan.cs.login;

import com.milavan.cs.CsApp;
import com.milavan.cs.approve.RegisterExecutor;
import com.milavan.cs.helper.Navigator;
import com.milavan.sdk.user.entity.AlipayAuthResult;
import com.milavan.cs.model.SdkUser;
import com.milavan.cs.model.User;
import com.milavan.cs.model.UserStatus;
import com.milavan.sdk.user.LoginError;
import com.milavan.sdk.user.LoginListener;
import com.litesuits.common.utils.HexUtil;
import com.litesuits.common.utils.MD5Util;

public class LoginDirectorImpl implements LoginDirector {

    private LoginViewLayer loginViewLayer;

    private LoginExecutor loginExecutor;

    private RegisterExecutor registerExecutor;

    /**
     * Per instance, set only after the SDK user login succeeds (in the Alipay path, only for an
     * opened city), and never reset.
     */
    private boolean hasRegistered;

    public LoginDirectorImpl(LoginViewLayer loginViewLayer) {
        this.loginViewLayer = loginViewLayer;
        loginExecutor = new LoginExecutorImpl();
        registerExecutor = new RegisterExecutor();
    }

    @Override
    public void alipayLogin() {
        loginViewLayer.showProgress();
        loadSignFromServer();
    }

    @Override
    public void debangLogin(String account, String rawPsd) {
        loginViewLayer.showProgress();
        // Reuses the SdkUser already held by CsApp, skipping the input checks and the server
        // login.
        if (hasRegistered) {
            CsApp.instance().initGuoGuoSDK(CsApp.instance().getSdkUser(), userListener);
        } else {
            boolean abort = false;
            // Neither argument may be null. The account is checked first, so when both are empty
            // only the account prompt appears.
            if (account.length() == 0) {
                loginViewLayer.onLoginError("请输入账号");
                abort = true;
            } else if (rawPsd.length() == 0) {
                loginViewLayer.onLoginError("请输入密码");
                abort = true;
            }
            if (abort) {
                loginViewLayer.hideProgress();
            } else {
                loginByDebangData(account, rawPsd);
            }
        }

    }

    private void loginByDebangData(final String account, final String rawPsd) {
        // The raw password never leaves this method: it is MD5-hashed, hex-encoded, hashed again
        // and hex-encoded again, giving the double hash that accountLogin expects.
        final String password = HexUtil.encodeHexStr(MD5Util.md5(HexUtil.encodeHexStr(MD5Util.md5(rawPsd))));
        String cpCode = "D_DBKD";
        loginExecutor.accountLogin(account, password, cpCode, new LoginExecutor.LoginListener() {
            @Override
            public void onSuccess(User user) {
                // If the screen has gone away, the result is dropped without touching the view.
                if (!loginViewLayer.isActivityRunning()) return;
                // An existing account logs in the SDK user; otherwise one is registered first.
                // Either way, the SDK is then initialized and userListener finishes the flow.
                if (user.isAccountCreated()) {
                    loginViewLayer.showLoginProgress();
                    registerExecutor.loginForSDK(new RegisterExecutor.SdkUserListener() {

                        @Override
                        public void onSuccess(SdkUser sdkUser) {
                            hasRegistered = true;
                            CsApp.instance().initGuoGuoSDK(sdkUser,
                                    userListener);
                        }

                        @Override
                        public void onFailure(String msg) {
                            loginViewLayer.hideProgress();
                            loginViewLayer.onLoginError(msg);
                        }
                    });
                } else {
                    registerExecutor.registForSDK(new RegisterExecutor.SdkUserListener() {
                        @Override
                        public void onSuccess(SdkUser sdkUser) {
                            loginViewLayer.hideProgress();
                            CsApp.instance().initGuoGuoSDK(sdkUser,
                                    userListener);
                        }

                        @Override
                        public void onFailure(String msg) {
                            loginViewLayer.hideProgress();
                            loginViewLayer.onLoginError(msg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                loginViewLayer.hideProgress();
                // The server message is dropped here; the view shows its fixed login-error text.
                loginViewLayer.authError();
            }
        });
    }

    /**
     * 支付宝登录第一步，服务器获取签名
     */
    private void loadSignFromServer() {
        loginExecutor.loadSign(new LoginExecutor.SignListener() {
            @Override
            public void onSuccess(String authInfo) {
                // Each async callback checks isActivityRunning first, so replies that arrive after
                // the screen has closed do nothing.
                if (loginViewLayer.isActivityRunning()) {
                    // 2、传递URL参数给支付宝授权SDK，获取authCode
                    alipayAuth(authInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (loginViewLayer.isActivityRunning()) {
                    loginViewLayer.hideProgress();
                    loginViewLayer.authError(msg);
                }
            }
        });
    }

    /**
     * 支付宝登录第二步，调用支付宝授权，获取authCode
     *
     * @param authInfo 服务器拿到的URL参数
     */
    private void alipayAuth(String authInfo) {
        // Progress is hidden before the Alipay authorization UI opens, and the server-login step
        // shows it again.
        loginViewLayer.hideProgress();
        loginExecutor.alipayAuth(loginViewLayer.getActivity(), authInfo, new LoginExecutor.AuthListener() {
            @Override
            public void onSuccess(AlipayAuthResult success) {
                if (loginViewLayer.isActivityRunning()) {
                    // 3、带着authCode去服务器登录
                    alipayLogin(success);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (loginViewLayer.isActivityRunning()) {
                    // Progress is already hidden at this point, so only the error is shown.
                    loginViewLayer.authError(msg);
                }
            }
        });
    }

    /**
     * 支付宝登录第三步，服务器登录
     *
     * @param succcess alipay的授权结果
     */
    private void alipayLogin(AlipayAuthResult succcess) {
        loginViewLayer.showProgress();
        loginExecutor.alipayLogin(succcess.getAuthCode(), new LoginExecutor.LoginListener() {
            @Override
            public void onSuccess(User user) {
                if (!loginViewLayer.isActivityRunning()) return;
                // An existing account goes through SDK login. Without one, the three review
                // statuses lead to the state screen with the raw status code, and any other status
                // leads to the approval flow.
                if (user.isAccountCreated()) {
                    loginViewLayer.showLoginProgress();
                    registerExecutor.loginForSDK(new RegisterExecutor.SdkUserListener() {
                        @Override
                        public void onSuccess(SdkUser sdkUser) {
                            loginViewLayer.hideProgress();
                            // The city counts as opened only when opened is exactly the string
                            // "true". A null or any other value opens the not-open screen with its
                            // announcement and leaves hasRegistered false.
                            if (sdkUser.getOpened() != null && sdkUser.getOpened().equals("true")) {
                                hasRegistered = true;
                                CsApp.instance().initGuoGuoSDK(sdkUser,
                                        userListener);
                            } else {
                                Navigator.navigateToCityNotOpen(loginViewLayer.getActivity(),
                                        sdkUser.getNot_open_announce());
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            loginViewLayer.hideProgress();
                            loginViewLayer.onLoginError(msg);
                        }
                    });
                } else if (user.getStatus() == UserStatus.wait_verification.getStatus()
                        || user.getStatus() == UserStatus.approved.getStatus()
                        || user.getStatus() == UserStatus.unapproved.getStatus()) {
                    loginViewLayer.hideProgress();
                    loginViewLayer.navigateToAuthState(user.getStatus());
                } else {
                    loginViewLayer.hideProgress();
                    loginViewLayer.navigateToApprove();
                }
            }

            @Override
            public void onFailure(String msg) {
                loginViewLayer.hideProgress();
                loginViewLayer.authError(msg);
            }
        });
    }

    /**
     * 国果SDK登录回调
     */
    LoginListener userListener = new LoginListener() {

        // Both flows end here once initGuoGuoSDK reports back. Success opens the home screen; on
        // failure, the SDK's message is shown behind a fixed prefix.
        @Override
        public void onSuccess() {
            loginViewLayer.hideProgress();
            loginViewLayer.navigateToTakeOrder();
        }

        @Override
        public void onFailure(LoginError loginError) {
            loginViewLayer.hideProgress();
            loginViewLayer.onLoginError("稍后重试:" + loginError.message);
        }

    };

}
