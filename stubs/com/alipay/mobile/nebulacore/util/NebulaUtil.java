package com.alipay.mobile.nebulacore.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the H5 core's helpers: the white-screen check script and which apps it applies to. */
public class NebulaUtil {
    /** The white-screen check script, filled from the blank-screen config. */
    public static String dslJs;

    /** Whether the blank-screen config ("h5_logNewBlankScreenConfig") is on for the app. */
    public static boolean isLogBlankScreen(String appId) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        JSONObject config = configService == null ? null : configService.getConfigJSONObject("h5_logNewBlankScreenConfig");
        return config != null && "yes".equalsIgnoreCase(config.getString("enable"))
                && isAppIdMatch(config.getString("appId"), appId);
    }

    /** Whether the app id is one of the listed ids (comma-separated or a JSON array), or the list is "all". */
    public static boolean isAppIdMatch(String appIds, String appId) {
        if (appIds == null || appId == null) {
            return false;
        }
        if ("all".equalsIgnoreCase(appIds.trim())) {
            return true;
        }
        for (String id : appIds.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (appId.equals(id.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a page under the files folder at the path may read local files; the host's list of such folders is not in this build, so none may. */
    public static boolean enableAllowFileAccess(String path) {
        return false;
    }
}
