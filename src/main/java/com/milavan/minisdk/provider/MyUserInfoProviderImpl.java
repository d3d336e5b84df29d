/*
 * Reports a fixed signed-in user: isLogin always returns true, and the nick, user id and avatar
 * address are constant strings whatever the runtime state.
 */
package com.milavan.minisdk.provider;

import com.alipay.mobile.nebula.provider.InsideUserInfoProvider;

public class MyUserInfoProviderImpl implements InsideUserInfoProvider {
    @Override
    public String getNick() {
        return "demo_user";
    }

    @Override
    public String getUserId() {
        return "10000000001";
    }

    @Override
    public String getUserAvatar() {
        return "https://avatar.example/photo/demo_user.jpg";
    }

    @Override
    public boolean isLogin() {
        return true;
    }
}
