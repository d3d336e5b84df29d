/*
 * Carries one flag saying whether location permission is granted, set when the object is
 * constructed.
 */
package com.milavan.one.hybrid.common.module.guoguo;

public class CNLocationPermission {

    public CNLocationPermission(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }

    /**
     * 是否有定位权限
     */
    public boolean hasPermission;
}
