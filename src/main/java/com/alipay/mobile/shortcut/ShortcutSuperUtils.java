package com.alipay.mobile.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.service.ShortCutService;

import java.util.List;

/** Shortcut checks that need the system's shortcut manager (Android 8.0 and above). */
public class ShortcutSuperUtils {
    /** Whether a shortcut with the info's id is already pinned to the home screen. */
    public static boolean isShortcutExist(Context context, ShortCutService.SCInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            return false;
        }
        List<ShortcutInfo> pinned = shortcutManager.getPinnedShortcuts();
        if (pinned != null) {
            for (ShortcutInfo shortcutInfo : pinned) {
                if (TextUtils.equals(info.id, shortcutInfo.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
