package com.alipay.mobile.nebula.log;

import com.alipay.mobile.h5container.api.H5Page;

/** Stand-in for the H5 container's main-link monitor (log upload is a host): the steps of a page's load go to the trace log. */
public class H5MainLinkMonitor {
    public static void triggerHandleUrlLink(H5Page page) {
        com.alipay.mobile.nebula.util.H5Log.d("H5MainLinkMonitor", "handleUrl " + (page == null ? null : page.getUrl()));
    }

    public static void triggerLoadUrlLink(H5Page page) {
        com.alipay.mobile.nebula.util.H5Log.d("H5MainLinkMonitor", "loadUrl " + (page == null ? null : page.getUrl()));
    }
}
