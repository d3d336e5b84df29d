package com.alipay.mobile.nebula.dev;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's debug-panel ids: a page's view is known by its web view id. */
public class H5BugmeIdGenerator {
    public static String getBugmeViewId(H5Page page) {
        return page == null ? null : "H5Page_" + page.getWebViewId();
    }
}
