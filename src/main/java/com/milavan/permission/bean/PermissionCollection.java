package com.milavan.permission.bean;

import java.util.List;

/**
 * A set of permission rules as loaded from JSON.
 */
public class PermissionCollection {
    private List<PermissionTrigger> permissions;

    public List<PermissionTrigger> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<PermissionTrigger> permissions) {
        this.permissions = permissions;
    }
}
