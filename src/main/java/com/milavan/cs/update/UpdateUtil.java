package com.milavan.cs.update;

import android.app.Activity;

import com.milavan.cs.AppUpdateDirector;

/**
 * Entry for the app-update check, used by the home screen and by Weex pages. The check is the
 * app's {@link AppUpdateDirector}, which finds no update in this build, so callers are told there
 * is no new version.
 */
public class UpdateUtil {

    public interface Callback {
        void callback(boolean hasNewVersion);
    }

    public static void checkUpdate(Activity activity) {
        checkUpdate(activity, null);
    }

    public static void checkUpdate(Activity activity, Callback callback) {
        if (activity == null) {
            return;
        }
        new AppUpdateDirector().checkForUpdate(activity);
        if (callback != null) {
            callback.callback(false);
        }
    }
}
