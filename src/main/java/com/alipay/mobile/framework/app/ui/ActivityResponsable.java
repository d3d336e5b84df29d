package com.alipay.mobile.framework.app.ui;

import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;

/** An activity that asks for Android permissions on a caller's behalf and hands it the result. */
public interface ActivityResponsable {
    void requestPermissions(String[] permissions, int requestCode, RequestPermissionsResultCallback callback);
}
