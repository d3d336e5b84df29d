package com.alipay.mobile.nebula.provider;

/** Stand-in for the InsideUserInfoProvider of the outside H5 container SDK: the host app's signed-in user, given to pages in inside mode. */
public interface InsideUserInfoProvider {
    boolean isLogin();

    String getUserId();

    String getNick();

    String getUserAvatar();
}
