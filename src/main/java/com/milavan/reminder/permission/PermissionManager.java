package com.milavan.reminder.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The permissions the call reminder cannot work without: drawing over other apps (the order
 * card), reading the phone state (ringing number) and notification access (the listener service).
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public boolean checkEssential(Context context) {
        return Settings.canDrawOverlays(context)
                && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && hasNotificationAccess(context);
    }

    private boolean hasNotificationAccess(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName());
    }
}
