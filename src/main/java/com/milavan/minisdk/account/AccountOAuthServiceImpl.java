/*
 * Answers the inside SDK's request for login info by choosing between the stored token, a token
 * refresh and a full login through AccountManager. Each branch replies through onAuthResult with
 * user id, Alipay uid and access token, or with three empty strings when no token is obtained. The
 * flags are compared against the literal "YES".
 */
package com.milavan.minisdk.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthCallback;
import com.alipay.android.phone.inside.api.accountopenauth.IAccountOAuthService;
import com.milavan.minisdk.MiniConfig;
import com.milavan.minisdk.utils.ToastUtils;

public class AccountOAuthServiceImpl implements IAccountOAuthService {
    @Override
    public void getMCAuthLoginInfo(String needReAuth, String needRefreshToken, String needOpenAuth, String authSource, final IAccountOAuthCallback accountOAuthCallback) {
        System.out.println("===============needReAuth:" + needReAuth);
        System.out.println("===============needRefreshToken:" + needRefreshToken);
        System.out.println("===============needOpenAuth:" + needOpenAuth);
        System.out.println("===============uuid:" + authSource);
        // Env 1, which LinkBridgeExtension maps to the DAILY link environment, only reads the
        // stored token and never starts a login or refresh; this branch reports the stored cnUid,
        // while the others report MiniConfig's current user id.
        if (MiniConfig.getInstance().getEnv() == 1) {
            AccountManager.TokenResponse.TokenModel tm =  AccountManager.getInstance().getToken();
            if (tm != null && !TextUtils.isEmpty(tm.accessToken)) {
                ToastUtils.showToast("获取本地授权信息");
                accountOAuthCallback.onAuthResult(tm.cnUid, tm.alipayUid, tm.accessToken, new Bundle());
            } else {
                ToastUtils.showToast("获取本地授权信息");
                accountOAuthCallback.onAuthResult("", "", "", new Bundle());
            }
        } else {
            // needReAuth is checked first, so when both it and needRefreshToken are "YES" a full
            // login runs and no refresh is attempted, even if a token is stored.
            if (!TextUtils.isEmpty(needReAuth) && needReAuth.equals("YES")) {
                //进入外接授权环节
                ToastUtils.showToast("开始授权");
                AccountManager.getInstance().doLogin(new OnLoginCallback() {
                    @Override
                    public void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel) {
                        accountOAuthCallback.onAuthResult(MiniConfig.getInstance().getCnUserId(), tokenModel.alipayUid, tokenModel.accessToken, new Bundle());
                    }

                    @Override
                    public void onFail() {
                        accountOAuthCallback.onAuthResult("", "", "", new Bundle());
                    }
                });
            } else if (!TextUtils.isEmpty(needRefreshToken) && needRefreshToken.equals("YES")) {
                ToastUtils.showToast("刷新token");
                AccountManager.TokenResponse.TokenModel tokenModel = AccountManager.getInstance().getToken();
                // Without a stored refresh token there is nothing to renew, so the request falls
                // back to a full login.
                if (tokenModel == null || TextUtils.isEmpty(tokenModel.refreshToken)) {
                    AccountManager.getInstance().doLogin(new OnLoginCallback() {
                        @Override
                        public void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel) {
                            accountOAuthCallback.onAuthResult(MiniConfig.getInstance().getCnUserId(), tokenModel.alipayUid, tokenModel.accessToken, new Bundle());
                        }

                        @Override
                        public void onFail() {
                            accountOAuthCallback.onAuthResult("", "", "", new Bundle());
                        }
                    });
                } else {
                    // A failed refresh answers with empty values; no login is attempted
                    // afterwards.
                    AccountManager.getInstance().refreshToken(tokenModel.refreshToken, new OnLoginCallback() {
                        @Override
                        public void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel) {
                            accountOAuthCallback.onAuthResult(MiniConfig.getInstance().getCnUserId(), tokenModel.alipayUid, tokenModel.accessToken, new Bundle());
                        }

                        @Override
                        public void onFail() {
                            accountOAuthCallback.onAuthResult("", "", "", new Bundle());
                        }
                    });
                }
            } else {
                // Neither flag set: a stored access token is reused as is, with no expiry check,
                // and a login runs only when none is stored.
                AccountManager.TokenResponse.TokenModel tm = AccountManager.getInstance().getToken();
                if (tm != null && !TextUtils.isEmpty(tm.accessToken)) {
                    ToastUtils.showToast("获取本地授权信息");
                    accountOAuthCallback.onAuthResult(MiniConfig.getInstance().getCnUserId(), tm.alipayUid, tm.accessToken, new Bundle());
                } else {
                    ToastUtils.showToast("开始授权");
                    AccountManager.getInstance().doLogin(new OnLoginCallback() {
                        @Override
                        public void onSuccess(AccountManager.TokenResponse.TokenModel tokenModel) {
                            accountOAuthCallback.onAuthResult(MiniConfig.getInstance().getCnUserId(), tokenModel.alipayUid, tokenModel.accessToken, new Bundle());
                        }

                        @Override
                        public void onFail() {
                            accountOAuthCallback.onAuthResult("", "", "", new Bundle());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void openH5Page(Bundle bundle) {

    }
}
