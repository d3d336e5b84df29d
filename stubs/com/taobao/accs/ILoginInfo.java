package com.taobao.accs;

/**
 * Stand-in for the push channel SDK's sign-in info callback, asked for the bound user's session.
 */
public interface ILoginInfo {
    String getSid();

    String getUserId();

    String getNick();

    String getEcode();

    String getHeadPicLink();

    String getSsoToken();

    boolean getCommentUsed();
}
