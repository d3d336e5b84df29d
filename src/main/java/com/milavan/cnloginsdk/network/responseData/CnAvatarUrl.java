package com.milavan.cnloginsdk.network.responseData;

import java.io.Serializable;

/** The user's avatar image. */
public class CnAvatarUrl implements Serializable {
    private String avatarFileName;
    private String avatarUrl;

    public String getAvatarFileName() {
        return avatarFileName;
    }

    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
