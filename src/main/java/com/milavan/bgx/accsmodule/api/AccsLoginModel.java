package com.milavan.bgx.accsmodule.api;

/** The signed-in user that the push connection is bound to: session, user id, name and avatar. */
public class AccsLoginModel {
    private final String session;
    private final String userId;
    private final String name;
    private final String avatarUrl;

    public AccsLoginModel(String session, String userId, String name, String avatarUrl) {
        this.session = session;
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
    }

    public String getSession() {
        return session;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
