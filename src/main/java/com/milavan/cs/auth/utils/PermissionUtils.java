/*
 * Runs a callback once a permission is available, asking the system first on API 23 and above,
 * where permissions are granted at runtime.
 */
package com.milavan.cs.auth.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {

    public static void askPermission(Activity activity, String[] permissions, int requestCode, Runnable onSuccess) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Only permissions[0] decides, so the array must be non-empty; if it is not granted, a
            // request goes out and onSuccess waits for the activity's result callback.
            if (ActivityCompat.checkSelfPermission(activity, permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                onSuccess.run();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        } else {
            onSuccess.run();
        }
    }

    public static void onRequestPermissionsResult(boolean accept, int[] grantResults, Runnable onSuccess, Runnable onFailed) {
        if (accept) {
            // An empty grantResults, as when the request is cancelled, counts as failure; with
            // accept false neither callback runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSuccess.run();
            } else {
                onFailed.run();
            }
        }
    }
}
