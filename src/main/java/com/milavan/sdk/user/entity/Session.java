package com.milavan.sdk.user.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A signed-in courier's session: the session code sent with requests and the courier's user id.
 */
public class Session implements Serializable {
    private String session;
    private String cnUserID;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getCnUserID() {
        return cnUserID;
    }

    public void setCnUserID(String cnUserID) {
        this.cnUserID = cnUserID;
    }

    /** True when a session code is present. */
    public boolean isOK() {
        return !TextUtils.isEmpty(session);
    }
}
