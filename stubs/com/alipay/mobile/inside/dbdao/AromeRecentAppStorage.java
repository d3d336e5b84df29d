package com.alipay.mobile.inside.dbdao;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the inside SDK's store of the recently launched app: its id, show type and launch
 * width, a record per app of the last two, and the recent apps (at most five, one per row of the
 * recent-app panel, least recently saved first). Kept in memory for the process.
 */
public class AromeRecentAppStorage {
    private static final AromeRecentAppStorage INSTANCE = new AromeRecentAppStorage();

    private final Map<String, AromeRecentAppModel> models = new ConcurrentHashMap<>();
    private final Map<String, AromeRecentAppModel> recentApps = new LinkedHashMap<String, AromeRecentAppModel>(8, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, AromeRecentAppModel> eldest) {
            return size() > 5;
        }
    };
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

    /** Puts the app last in the recent apps, dropping the least recent beyond five. */
    public synchronized void saveRecentAppCache(AromeRecentAppModel model) {
        recentApps.put(model.getAppId(), model);
    }

    /** A copy of the recent apps, least recent first. */
    public synchronized Map<String, AromeRecentAppModel> getMapLruCache() {
        return new LinkedHashMap<>(recentApps);
    }

    /** Keeps the app's record (what getRecentLaunchTinyInfo gives). */
    public synchronized void saveRecentAppModel(AromeRecentAppModel model) {
        models.put(model.getAppId(), model);
    }

    private void save() {
        if (recentAppId != null) {
            models.put(recentAppId, new AromeRecentAppModel(recentAppId, recentShowType, recentWidth));
        }
    }
}
