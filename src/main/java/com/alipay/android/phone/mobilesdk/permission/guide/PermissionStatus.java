package com.alipay.android.phone.mobilesdk.permission.guide;

/** Whether a permission is granted. */
public enum PermissionStatus {
    GRANTED,
    DENIED
}
