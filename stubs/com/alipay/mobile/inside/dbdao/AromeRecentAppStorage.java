package com.alipay.mobile.inside.dbdao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the inside SDK's store of the recently launched app: its id, show type and launch
 * width, and a record per app of the last two. Kept in memory for the process.
 */
public class AromeRecentAppStorage {
    private static final AromeRecentAppStorage INSTANCE = new AromeRecentAppStorage();

    private final Map<String, AromeRecentAppModel> models = new ConcurrentHashMap<>();
    private String recentAppId;
    private int recentShowType;
    private int recentWidth;

    public static AromeRecentAppStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void setRecentLaunchTinyId(String appId) {
        this.recentAppId = appId;
    }

    public synchronized String getRecentLaunchTinyAppId() {
        return recentAppId;
    }

    public synchronized void setRecentLaunchShowType(int showType) {
        this.recentShowType = showType;
        save();
    }

    public synchronized int getRecentLaunchShowType() {
        return recentShowType;
    }

    public synchronized void setRecentLaunchWidth(int width) {
        this.recentWidth = width;
        save();
    }

    public synchronized int getRecentLaunchWidth() {
        return recentWidth;
    }

    /** The record of the recent app, or null when it has none. */
    public synchronized AromeRecentAppModel getRecentLaunchTinyInfo() {
        return recentAppId == null ? null : models.get(recentAppId);
    }

    private void save() {
        if (recentAppId != null) {
            models.put(recentAppId, new AromeRecentAppModel(recentAppId, recentShowType, recentWidth));
        }
    }
}
