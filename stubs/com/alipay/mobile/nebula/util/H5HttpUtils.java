package com.alipay.mobile.nebula.util;

import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;

import java.util.Map;

/**
 * Stand-in for the H5 container's HTTP helpers for mini-app requests. The container's own referer
 * scheme and its encrypted mini-app mark are not in the tree: a request's referer is the page's
 * URL, and no mark is sent.
 */
public class H5HttpUtils {
    /** Puts the page's URL as the referer when the request names none. */
    public static void addTinyappRefererToRequest(INebulaPage page, Map<String, String> headers) {
        if (headers != null && page != null && !headers.containsKey("referer")) {
            headers.put("referer", page.getUrl());
        }
    }

    public static boolean canGetReferWithAppId() {
        return false;
    }

    public static String getTemplateId(String templateAppId) {
        return templateAppId;
    }

    public static String getAlipayMiniMark(String appId, String appVersion) {
        return null;
    }

    public static boolean isAlipayMiniMark() {
        return false;
    }

    public static String getTinyAppRequestReferer(String templateAppId, String pageUrl, String appId, String appVersion) {
        return pageUrl;
    }

    public static boolean shouldTinyappOverrideAllReferer(String appId) {
        return false;
    }
}
