/*
 * Requests a single runtime permission with request code 100 on Android M and above, unless it is
 * already granted or the system reports that a rationale should be shown.
 */
package com.milavan.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    /**
     * 检查是否有该权限
     * 如果没有，则请求
     */
    public static void checkPermission(Activity activity,String permisstion) {
        try {
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity, permisstion) != PackageManager.PERMISSION_GRANTED) {
                    // When a rationale should be shown, the method returns without requesting and
                    // shows nothing itself.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permisstion)) {
                        return;
                    }
                    // The outcome arrives in the activity's onRequestPermissionsResult with
                    // request code 100.
                    ActivityCompat.requestPermissions(activity, new String[]{permisstion}, 100);
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
