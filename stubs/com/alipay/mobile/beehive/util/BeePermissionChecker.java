package com.alipay.mobile.beehive.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Stands in for the beehive library's permission helper: checks the grant the system holds now
 * (it asks the user nothing) and opens the app's page in the system settings.
 */
public class BeePermissionChecker {

    /** Runs granted when the permission is held, else denied. */
    public static void checkSinglePermission(Activity activity, Runnable granted, Runnable denied, String permission) {
        boolean held = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        Runnable next = held ? granted : denied;
        if (next != null) {
            next.run();
        }
    }

    /** Opens the system settings page of this app, where the user can grant permissions. */
    public static void jumpToSettingActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
