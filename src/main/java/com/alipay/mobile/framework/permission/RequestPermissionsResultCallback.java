package com.alipay.mobile.framework.permission;

/** Hears the outcome of a permission request made through the framework. */
public interface RequestPermissionsResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
