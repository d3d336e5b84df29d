package com.milavan.sdk.common.weex.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of Android permissions a page asks about, and whether all of them are granted.
 */
public class CNPermission implements Serializable {
    private String name;
    private List<String> permissions;
    private boolean authorized;

    public List<String> getPermissions() {
        return permissions;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }
}
