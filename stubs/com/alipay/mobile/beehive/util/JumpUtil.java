package com.alipay.mobile.beehive.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;

/** Stands in for the beehive library's jump helper: hands a scheme url to the host's scheme router. */
public class JumpUtil {
    /** Nothing happens for an empty url or when no scheme router is registered. */
    public static void processSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SchemeService schemeService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(SchemeService.class.getName());
        if (schemeService != null) {
            schemeService.process(Uri.parse(url));
        }
    }
}
