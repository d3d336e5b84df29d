/*
 * Hosts one runtime permission request. It reads the request code and the permission list from its
 * launching intent and asks the system for them. It then passes the system's answer to
 * PermissionUtil and finishes itself.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

/**
 * 这个Activity只是为了请求权限用，
 * 用完就退出销毁。
 */
public class PermissionActivity extends FragmentActivity {

    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_PERMISSIONS = "permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String[] permissions = null;
        int requestCode = 0;
        if (intent != null) {
            requestCode = intent.getIntExtra(KEY_REQUEST_CODE, 0);
            permissions = intent.getStringArrayExtra(KEY_PERMISSIONS);
        }

        // Missing extras give an empty request with code 0. PermissionUtil never generates 0, so
        // the forwarded result matches no stored callback.
        if (permissions == null) {
            permissions = new String[0];
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishing after forwarding means each launch serves one request only.
        finish();
    }
}
