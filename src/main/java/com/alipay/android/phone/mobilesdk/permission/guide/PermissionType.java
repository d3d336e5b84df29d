package com.alipay.android.phone.mobilesdk.permission.guide;

/** The permissions the guide can ask for: app location permission, the location service, notifications. */
public enum PermissionType {
    LBS,
    LBSSERVICE,
    NOTIFICATION
}
