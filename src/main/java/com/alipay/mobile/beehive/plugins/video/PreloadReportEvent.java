package com.alipay.mobile.beehive.plugins.video;

import com.alipay.mobile.common.logging.api.antevent.AntEvent;

/** Reports one video preload (its source, the page's app and whether it worked) as an AntEvent. */
public class PreloadReportEvent {
    public static void reportPreload(String src, String appId, boolean success) {
        AntEvent.Builder b = new AntEvent.Builder();
        b.setEventID("10041");
        b.setBizType("middless");
        b.addExtParam("type", "preload");
        b.addExtParam("src", src);
        b.addExtParam("appId", appId);
        b.addExtParam("success", success ? "1" : "0");
        b.build().send();
    }
}
