/*
 * Pluggable string store keyed by name, with an Android Context given to each call.
 */
package com.milavan.login.support;

import android.content.Context;

public interface ISecurityStorage {
    String LOGIN_SESSION = "login_session_json"; //保持用户的sesion

    boolean persistString(Context context, String key, String value);
    String getString(Context context, String key);
}
