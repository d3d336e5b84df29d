/*
 * Satisfies the remote-login adapter contract with inert behavior.
 */
package com.milavan.cnloginsdk.config;

import android.os.Bundle;

import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.MultiAccountRemoteLogin;
import com.taobao.tao.remotebusiness.login.onLoginListener;

/**
 * Reports no login in progress and no valid session, starts no login, ignores invalidation and
 * returns a null context.
 */
public class CnMultiAccountRemoteLogin extends MultiAccountRemoteLogin implements IRemoteLoginAdapter {
    @Override
    public boolean isLogining(String s) {
        return false;
    }

    @Override
    public boolean isSessionValid(String s) {
        return false;
    }

    @Override
    public void login(String s, onLoginListener onLoginListener, boolean b) {

    }

    @Override
    public void setSessionInvalid(Bundle bundle) {
        
    }

    @Override
    public LoginContext getLoginContext(String s) {
        return null;
    }
}
