package com.taobao.tao.remotebusiness.login;

/** Stand-in for the gateway SDK's view of the signed-in user: user id, session id and nickname. */
public class LoginContext {
    public String userId;
    public String sid;
    public String nickname;
}
