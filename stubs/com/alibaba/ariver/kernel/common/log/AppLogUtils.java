package com.alibaba.ariver.kernel.common.log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app kernel's app log helpers. */
public class AppLogUtils {
    /** The id that ties a page's log records to its app: the app id, or null without an app. */
    public static String getParentId(Page page) {
        App app = page == null ? null : page.getApp();
        return app == null ? null : app.getAppId();
    }

    /** Writes the page's tag (app id, URL and title) to the app log, so its log records can be told apart. */
    public static void generatePageTag(Page page, String title) {
        AppLogger.log(new AppLog.Builder().setParentId(getParentId(page)).setState("pageTag")
                .setDesc((page == null ? null : page.getPageURI()) + " " + title).build());
    }
}
