package com.alipay.mobile.nebula.appcenter.util;

import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Stand-in for the H5 container's app helpers: version compare, the H5 container app id, and the
 * pre-download limits (no limit configured, no 4G pre-download).
 */
public class H5AppUtil {
    public static int compareVersion(String version1, String version2) {
        return RVResourceUtils.compareVersion(version1, version2);
    }

    /** The app that opens plain URLs. */
    public static boolean isH5ContainerAppId(String appId) {
        return "20000067".equals(appId);
    }

    /** Whether a pre-download of the app may start now. */
    public static boolean downloadH5App(AppModel appModel, String scene) {
        return appModel != null && appModel.getAppInfoModel() != null;
    }

    public static boolean enable4gDownload(String appId, int downloadType, String from) {
        return false;
    }

    /** An app-centre log line (a log upload host): written to logcat. */
    public static void appCenterLog(String seedId, com.alipay.mobile.nebula.appcenter.model.AppInfo appInfo, String param) {
        android.util.Log.d("H5AppCenter", seedId + " " + (appInfo == null ? null : appInfo.app_id) + " " + param);
    }

    /** The app info of a server JSON entry (fields by name, e.g. app_id, version, package_url). */
    public static com.alipay.mobile.nebula.appcenter.model.AppInfo toAppInfo(com.alibaba.fastjson.JSONObject json) {
        return json == null ? null : json.toJavaObject(com.alipay.mobile.nebula.appcenter.model.AppInfo.class);
    }

    /** Whether mini-apps load their configs from the config provider when they start ("h5_enableTinyAppDynamicConfig", on unless "no"). */
    public static boolean enableTinyAppDynamicConfig() {
        com.alibaba.ariver.kernel.common.service.RVConfigService config =
                com.alibaba.ariver.kernel.common.RVProxy.get(com.alibaba.ariver.kernel.common.service.RVConfigService.class);
        return config == null || !"no".equalsIgnoreCase(config.getConfig("h5_enableTinyAppDynamicConfig", "yes"));
    }
}
