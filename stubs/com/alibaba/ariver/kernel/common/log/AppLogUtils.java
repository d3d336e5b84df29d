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
}
