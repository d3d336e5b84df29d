package com.alipay.mobile.monitor.track.tracker.trace;

import android.os.Bundle;

import com.alipay.mobile.monitor.track.tracker.TraceInfo;
import com.alipay.mobile.monitor.track.tracker.UserPage;
import com.alipay.mobile.monitor.track.tracker.usertrack.BehaviorTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the behaviour tracker's trace step: what a page leaves for the next one (new
 * chinfo, scm, extra params, trace params with their step counts) is handed on when the user moves
 * forward, and an activation's id goes to the first page after it.
 */
public class BehaviorTrace {
    private static StartupEvent startupEvent;

    public static synchronized void updateStartupEvent(StartupEvent event) {
        startupEvent = event;
    }

    public static synchronized StartupEvent getStartupEvent() {
        return startupEvent;
    }

    public static synchronized void clearStartup() {
        startupEvent = null;
    }

    /** The first page after an activation takes its id; the activation is then used up. */
    public static synchronized void traceStartup(UserPage userPage) {
        if (userPage != null && startupEvent != null) {
            userPage.setStartupId(startupEvent.getStartupId());
            startupEvent = null;
        }
    }

    /** A forward move from srcPage to userPage. */
    public static synchronized void trace(UserPage userPage, UserPage srcPage) {
        if (userPage == null || srcPage == null) {
            return;
        }
        if (startupEvent != null) {
            traceStartup(userPage);
        } else {
            userPage.setStartupId(srcPage.getStartupId());
        }
        TraceInfo from = srcPage.getTraceInfo();
        if (from == null) {
            return;
        }
        TraceInfo to = userPage.getTraceInfo();
        if (to == null) {
            to = new TraceInfo();
            userPage.setTraceInfo(to);
        }
        to.setSrcNewChinfo(from.getNextPageNewChinfo());
        to.setSrcScm(from.getNextPageScm());
        Bundle ext = from.getNextPageExtParams();
        Map<String, String> srcExt = new HashMap<String, String>();
        if (ext != null) {
            for (String key : ext.keySet()) {
                srcExt.put(key, ext.getString(key));
            }
        }
        to.setSrcExtParams(srcExt);
        // Each trace param moves one slot deeper while the new slot is below its step count.
        String[] params = from.getTraceParams();
        int[] steps = from.getTraceSteps();
        if (params != null && steps != null) {
            String[] newParams = new String[params.length];
            int[] newSteps = new int[steps.length];
            for (int i = 0; i + 1 < params.length && i + 1 < steps.length; i++) {
                if (i + 1 < steps[i]) {
                    newParams[i + 1] = params[i];
                    newSteps[i + 1] = steps[i];
                }
            }
            to.setTraceParams(newParams);
            to.setTraceSteps(newSteps);
        }
        cleanNextPageParams(srcPage);
    }

    /** What a page left for the next page is used once. */
    public static void cleanNextPageParams(UserPage userPage) {
        if (userPage == null || userPage.getTraceInfo() == null) {
            return;
        }
        TraceInfo traceInfo = userPage.getTraceInfo();
        traceInfo.setNextPageNewChinfo(null);
        traceInfo.setNextPageScm(null);
        traceInfo.setNextPageExtParams(null);
    }

    /** An extra param for the page the current page opens next. */
    public static void setNextPageExtParams(String key, String value) {
        UserPage current = BehaviorTracker.getInstance().getCurrentUserPage();
        if (key == null || current == null || current.getTraceInfo() == null) {
            return;
        }
        TraceInfo traceInfo = current.getTraceInfo();
        Bundle ext = traceInfo.getNextPageExtParams();
        if (ext == null) {
            ext = new Bundle();
        }
        ext.putString(key, value);
        traceInfo.setNextPageExtParams(ext);
    }

    /** The page's own trace params (slot 0) and how many pages they reach. */
    public static void setPageParams(String pageToken, String traceParams, int traceStep, boolean override) {
        UserPage userPage = BehaviorTracker.getInstance().getUserPage(pageToken);
        if (userPage == null || traceParams == null || userPage.getTraceInfo() == null) {
            return;
        }
        TraceInfo traceInfo = userPage.getTraceInfo();
        String[] params = traceInfo.getTraceParams();
        int[] steps = traceInfo.getTraceSteps();
        if (params == null || steps == null || params.length == 0 || steps.length == 0) {
            return;
        }
        if (params[0] != null && !override) {
            return;
        }
        params[0] = traceParams;
        steps[0] = traceStep;
    }
}
