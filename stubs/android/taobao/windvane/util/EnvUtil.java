package android.taobao.windvane.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Stand-in for the web container's environment helper: whether the running app is a debuggable
 * build.
 */
public class EnvUtil {

    public static boolean isAppDebug() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
