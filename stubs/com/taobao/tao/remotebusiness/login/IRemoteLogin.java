package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

/** Stand-in for the gateway SDK's hook that signs the user in when a call needs a session. */
public interface IRemoteLogin {
    void login(String mtopKeyPrefix, onLoginListener listener, boolean showLoginUI);

    boolean isSessionValid(String mtopKeyPrefix);

    boolean isLogining(String mtopKeyPrefix);

    void setSessionInvalid(Bundle extraInfo);

    LoginContext getLoginContext(String mtopKeyPrefix);
}
