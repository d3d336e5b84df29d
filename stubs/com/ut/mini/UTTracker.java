package com.ut.mini;

import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker. There is no analytics server in this build: events and
 * page changes are kept in the page state and written to logcat, nothing is uploaded.
 */
public class UTTracker {
    private static final String TAG = "UTTracker";
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private final Map<String, String> globalProperties = new HashMap<>();

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> event = new HashMap<>(globalProperties);
        event.putAll(hit);
        if (!event.containsKey("_field_page")) {
            event.put("_field_page", UTPageHitHelper.getInstance().getCurrentPageName());
        }
        Log.d(TAG, "send " + event);
    }

    public void setGlobalProperty(String key, String value) {
        if (key != null) {
            globalProperties.put(key, value);
        }
    }

    public void pageAppear(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page);
        takeNextPageProperties(page);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName);
        takeNextPageProperties(page);
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public void pageDisAppear(Object page) {
        Log.d(TAG, "page " + UTPageHitHelper.getInstance().getCurrentPageName() + " "
                + UTPageHitHelper.getInstance().getPageProperties(page));
        UTPageHitHelper.getInstance().pageDisAppear(page);
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().pageDisAppear(page);
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    public void updatePageUrl(Object page, Uri url) {
        if (url != null) {
            Map<String, String> map = new HashMap<>();
            map.put("_field_url", url.toString());
            UTPageHitHelper.getInstance().updatePageProperties(page, map);
        }
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    private synchronized void takeNextPageProperties(Object page) {
        if (!nextPageProperties.isEmpty()) {
            UTPageHitHelper.getInstance().updatePageProperties(page, nextPageProperties);
            nextPageProperties.clear();
        }
    }
}
