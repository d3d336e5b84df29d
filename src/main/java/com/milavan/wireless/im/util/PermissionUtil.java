package com.milavan.wireless.im.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.im.support.Action;

/**
 * Runs an action once the permissions it needs are held; otherwise asks the user for them.
 */
public final class PermissionUtil {

    private static final int REQUEST_CODE = 0x1f07;

    private PermissionUtil() {
    }

    public static void requestPermision(Context context, Action<Object> action, String... permissions) {
        request(context, action, permissions);
    }

    public static void requestSDCardPermission(Context context, Action<Object> action) {
        request(context, action, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void request(Context context, Action<Object> action, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            action.done(null);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
    }
}
