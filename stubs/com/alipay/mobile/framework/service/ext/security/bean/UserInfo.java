package com.alipay.mobile.framework.service.ext.security.bean;

/** Stand-in for the signed-in user's record of the mPaaS sign-in service; only the members its callers use. */
public class UserInfo {
    private String userId;
    private String nick;
    private String userAvatar;

    public UserInfo(String userId, String nick, String userAvatar) {
        this.userId = userId;
        this.nick = nick;
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
