package com.alipay.mobile.nebulax.resource.biz.receiver;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.util.Map;

/**
 * Reports the locally stored apps flagged for local report ("localReport" in their extend info)
 * to the app-info server: their highest versions go out in one forced app-info request, without
 * downloading anything.
 */
public class AppInfoUploadUtil {
    private static final String TAG = "NebulaX.AriverRes:AppInfoUploadUtil";

    public static void uploadAllAppInfo() {
        Map<String, String> reportApps = AppInfoStorage.getInstance().getAllHighestLocalReportAppVersion();
        if (reportApps == null || reportApps.isEmpty()) {
            RVLogger.d(TAG, "uploadAllAppInfo nothing to report");
            return;
        }
        RVLogger.d(TAG, "uploadAllAppInfo " + reportApps);
        NXResourceUtils.updateApp(reportApps.keySet(), false, true, false, null);
    }
}
