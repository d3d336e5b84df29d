package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the analytics SDK's page tracking state: the current page and its properties. */
public class UTPageHitHelper {
    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();

    private String currentPageName;
    private Object currentPage;
    private final Map<Object, String> pageNames = new HashMap<>();
    private final Map<Object, Map<String, String>> pageProperties = new HashMap<>();

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    public synchronized void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        currentPage = page;
        if (pageName != null) {
            pageNames.put(page, pageName);
        }
        String name = pageNames.get(page);
        currentPageName = name != null ? name : page == null ? null : page.getClass().getSimpleName();
    }

    public synchronized void pageDisAppear(Object page) {
        if (page == currentPage) {
            currentPage = null;
        }
        pageNames.remove(page);
        pageProperties.remove(page);
    }

    public synchronized void updatePageName(Object page, String pageName) {
        pageNames.put(page, pageName);
        if (page == currentPage) {
            currentPageName = pageName;
        }
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (properties == null) {
            return;
        }
        Map<String, String> map = pageProperties.get(page);
        if (map == null) {
            map = new HashMap<>();
            pageProperties.put(page, map);
        }
        map.putAll(properties);
    }

    /** Adds the properties to the page that is showing now. */
    public synchronized void updatePageProperties(Map<String, String> properties) {
        if (currentPage != null) {
            updatePageProperties(currentPage, properties);
        }
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> map = pageProperties.get(page);
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }
}
