package com.milavan.login.data;

/**
 * The session of one enterprise (CP) account: the login answer's session, user info and scene,
 * plus whether it is a first login and whether it is the aligned, usable CP account.
 */
public class EnterpriseSession extends PersonalSession {
    private boolean availableCP;

    public boolean isAvailableCP() {
        return availableCP;
    }

    public void setAvailableCP(boolean availableCP) {
        this.availableCP = availableCP;
    }
}
