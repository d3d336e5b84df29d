/* Stand-in for the page-performance monitor (APM) framework: pages whose load is judged by the full draw calculation only. */
package com.taobao.monitor.impl.processor.launcher;

import java.util.HashSet;
import java.util.Set;

public class PageList {
    private static final Set<String> COMPLEX_PAGES = new HashSet<>();

    public static boolean inComplexPage(String pageName) {
        return COMPLEX_PAGES.contains(pageName);
    }

    /** Pages left out of the launch measurement, pages counted in it, and the splash page. */
    private static final Set<String> BLACK_PAGES = new HashSet<>();
    private static final Set<String> WHITE_PAGES = new HashSet<>();
    private static String welcomePage;

    public static void addBlackPage(String pageName) {
        BLACK_PAGES.add(pageName);
    }

    public static void addWhitePage(String pageName) {
        WHITE_PAGES.add(pageName);
    }

    public static void setWelcomePage(String pageName) {
        welcomePage = pageName;
    }
}
