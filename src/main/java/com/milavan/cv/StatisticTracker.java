package com.milavan.cv;

import java.util.Map;

/**
 * Where the vision engines report their events (page, event, properties); the scanner hands in
 * the app's statistics helper.
 */
public interface StatisticTracker {
    void hit(String pageName, String eventName, Map<String, String> properties);
}
