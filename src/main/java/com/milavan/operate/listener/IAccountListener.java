/*
 * Declares the account operations a host supplies to this module. Results come back through the
 * Action or LoginCallback arguments rather than return values, so each call can finish
 * asynchronously.
 */
package com.milavan.operate.listener;

import android.content.Context;

import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;

public interface IAccountListener {
    void doLogin(Context context, IAccountService.LoginCallback loginCallback);

    void getAvatar(Context context, Action<String> avatarAction);

    void goToPercenCenter(Context context);

    void goToSafeCenter(Context context);

    void logout(Context context, Action<Boolean> isLogoutAction);

    void refreshUserInfo(Action<Boolean> refreshUserInfoAction);
}
