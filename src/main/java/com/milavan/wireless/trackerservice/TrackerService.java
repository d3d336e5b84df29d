/*
 * Routes page, click and custom-event tracking to the UTAnalytics default tracker, fetching it
 * from the singleton on every call. Each method first checks its key string (page name, control
 * name or event id) and does nothing when that string is null or empty. The property maps are
 * passed through unchanged. init does no setup, so the tracker can be used without calling it.
 */
package com.milavan.wireless.trackerservice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.wireless.hybridx.ecology.api.tracker.ITrackerService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class TrackerService implements ITrackerService {
    @Override
    public void init(Context context) {

    }



    @Override
    public void pageAppear(Activity activity, String pageName, Map<String, String> map) {
        // The page name and properties are set on the activity before the appear call, so the
        // appear record is made under them. pageDisAppear below follows the same order.
        if(!TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity);
        }
    }

    @Override
    public void pageDisAppear(Activity activity, String pageName, Map<String, String> map) {
        if(!TextUtils.isEmpty(pageName)) {
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageName);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, map);
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        }
    }

    @Override
    public void click(String page, String control, Map<String, String> properties) {
        // A click needs only a non-empty control name; the page may be null and is handed to the
        // builder as given.
        if (!TextUtils.isEmpty(control)) {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    @Override
    public void event(String page, String eventId, Map<String, String> properties) {
        if (!TextUtils.isEmpty(eventId)) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId);
            // A null page becomes the empty string, while a null or empty eventId has already
            // ended the call above.
            builder.setEventPage(page == null ? "" : page);
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
