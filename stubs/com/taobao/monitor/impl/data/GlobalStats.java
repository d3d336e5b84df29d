/* Stand-in for the page-performance monitor (APM) framework: app-wide state such as the page in front. */
package com.taobao.monitor.impl.data;

public class GlobalStats {
    /** Whether the app starts with a splash page. */
    public static boolean hasSplash;

    public static final ActivityStatusManager activityStatusManager = new ActivityStatusManager();

    /** The name of the page in front. */
    public static class ActivityStatusManager {
        private volatile String currentPageName = "";

        public String getCurrentPageName() {
            return currentPageName;
        }

        public void setCurrentPageName(String name) {
            currentPageName = name;
        }
    }
}
