package com.alipay.mobile.monitor.track.spm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the order in which pages were opened, to tell a return to the page below (back) or to a
 * page further down (multistep back) from a switch between pages side by side, and reads the
 * tracking params a page was opened with (an activity's intent extras "pageParams", "tracestep",
 * "chInfo", "lanInfo").
 */
public class TrackerHelper {
    public static final TrackerHelper instance = new TrackerHelper();

    /** The params a page was opened with. */
    public static class TrackerParams {
        public String pageParams;
        public int tracestep = SpmTrackIntegrator.DEFAULT_TRACE_STEP;
        public String chInfo;
        public String lanInfo;
    }

    private final List<String> pageStack = new ArrayList<String>();
    private final Map<String, TrackerParams> paramsByKey = new ConcurrentHashMap<String, TrackerParams>();
    private String lastPausedKey;

    private TrackerHelper() {
    }

    public synchronized void onPageCreate(Object view, PageInfo pageInfo) {
        String key = SpmUtils.getViewKey(view);
        if (key == null) {
            return;
        }
        pageStack.remove(key);
        pageStack.add(key);
        TrackerParams params = readParams(view);
        if (params != null) {
            paramsByKey.put(key, params);
        }
    }

    /** The pages above a page that shows again were left. */
    public synchronized void onPageResume(Object view) {
        int index = pageStack.indexOf(SpmUtils.getViewKey(view));
        if (index >= 0) {
            while (pageStack.size() > index + 1) {
                pageStack.remove(pageStack.size() - 1);
            }
        }
    }

    public synchronized void onPagePause(Object view) {
        lastPausedKey = SpmUtils.getViewKey(view);
    }

    public synchronized void onPageDestroy(String key) {
        if (key != null) {
            pageStack.remove(key);
            paramsByKey.remove(key);
        }
    }

    /** The page is the one right below the page the user just left. */
    public synchronized boolean checkIsPageBack(Object view) {
        int index = pageStack.indexOf(SpmUtils.getViewKey(view));
        return index >= 0 && pageStack.indexOf(lastPausedKey) == index + 1;
    }

    /** The page lies more than one step below the page the user just left. */
    public synchronized boolean checkIsMultistepBack(Object view) {
        int index = pageStack.indexOf(SpmUtils.getViewKey(view));
        return index >= 0 && pageStack.indexOf(lastPausedKey) > index + 1;
    }

    /** Drops the params of pages that are no longer open. */
    public synchronized void parseTraceParams() {
        paramsByKey.keySet().retainAll(pageStack);
    }

    public TrackerParams getTrackerParams(Object view) {
        String key = SpmUtils.getViewKey(view);
        if (key == null) {
            return null;
        }
        TrackerParams params = paramsByKey.get(key);
        return params != null ? params : readParams(view);
    }

    private static TrackerParams readParams(Object view) {
        if (!(view instanceof Activity)) {
            return null;
        }
        Intent intent = ((Activity) view).getIntent();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return null;
        }
        TrackerParams params = new TrackerParams();
        params.pageParams = extras.getString("pageParams");
        params.tracestep = extras.getInt("tracestep", SpmTrackIntegrator.DEFAULT_TRACE_STEP);
        params.chInfo = extras.getString("chInfo");
        params.lanInfo = extras.getString("lanInfo");
        return params;
    }
}
