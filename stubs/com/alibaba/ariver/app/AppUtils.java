package com.alibaba.ariver.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container's app helpers: an event sent to an app goes to its active page. */
public class AppUtils {
    /** Sends the event to the app's active page when that page takes H5 events. */
    public static void sendToApp(App app, String event, JSONObject param, Object callback) {
        Page page = app == null ? null : app.getActivePage();
        if (page instanceof com.alipay.mobile.h5container.api.H5CoreNode) {
            ((com.alipay.mobile.h5container.api.H5CoreNode) page).sendEvent(event, param);
        } else {
            RVLogger.d("AriverApp:AppUtils", "sendToApp " + event + " but no page");
        }
    }
}
