/*
 * Tracks extra information for one application entry: a weakly held MicroApplication, a start
 * time, and a string-keyed map of arbitrary values. Each access to the map locks the map itself. A
 * caller that needs to iterate takes a copy through getExtMapSnapshot.
 */
package com.alipay.mobile.framework.app.stack;

import com.alipay.mobile.framework.app.MicroApplication;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AppExtInfo {
    private final WeakReference<MicroApplication> application;
    private long startTimeMs;
    private final Map<String, Object> extInfo = new HashMap<String, Object>();
    public AppExtInfo(MicroApplication application) {
        this.application = new WeakReference<MicroApplication>(application);
    }
    /**
     * Returns null once the application has been garbage collected.
     */
    public String getAppId() {
        String appId = null;
        MicroApplication app = application.get();
        if (app != null) {
            appId = app.getAppId();
        }
        return appId;
    }

    public long getStartTimeMs() {
        return this.startTimeMs;
    }
    /**
     * Returns the value it replaced, which is 0 on the first call.
     */
    public long setStartTimeMs(long startTime) {
        long previous = this.startTimeMs;
        this.startTimeMs = startTime;
        return previous;
    }
    public Object putExtInfo(String key, Object value) {
        synchronized (extInfo) {
            return extInfo.put(key, value);
        }
    }
    public Object getExtInfo(String key) {
        synchronized (extInfo) {
            return extInfo.get(key);
        }
    }
    public Object removeExtInfo(String key) {
        synchronized (extInfo) {
            return extInfo.remove(key);
        }
    }
    public void clearExtInfo() {
        synchronized (extInfo) {
            extInfo.clear();
        }
    }
    /**
     * The copy is taken under the lock, so callers can iterate it without holding the lock; an
     * empty map yields the shared immutable empty map instead of a new copy.
     */
    public Map<String, Object> getExtMapSnapshot() {
        synchronized (extInfo) {
            if (extInfo.isEmpty()) {
                return Collections.emptyMap();
            } else {
                return Collections.unmodifiableMap(new HashMap<String, Object>(extInfo));
            }
        }
    }

}
