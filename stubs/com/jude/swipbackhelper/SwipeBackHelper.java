/* Stand-in for the swipe-back helper library (not on a served registry): keeps one swipe page per activity from onCreate to onDestroy.
 * The edge-swipe gesture itself is not drawn here. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {
    private static final Map<Activity, SwipeBackPage> PAGES = new HashMap<>();

    public static synchronized void onCreate(Activity activity) {
        if (!PAGES.containsKey(activity)) {
            PAGES.put(activity, new SwipeBackPage(activity));
        }
    }

    public static synchronized SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            throw new RuntimeException("SwipeBackHelper.onCreate was not called for " + activity);
        }
        return page;
    }

    public static synchronized void onPostCreate(Activity activity) {
        getCurrentPage(activity).onPostCreate();
    }

    public static synchronized void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }
}
