package com.milavan.cs.permission;

/**
 * The permission checks under the name the Weex module imports; they are the home screen's
 * {@link com.milavan.cs.home.permission.PermissionCheck}.
 */
public class PermissionCheck extends com.milavan.cs.home.permission.PermissionCheck {
}
