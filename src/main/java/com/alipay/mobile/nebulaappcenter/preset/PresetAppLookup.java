package com.alipay.mobile.nebulaappcenter.preset;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebulax.resource.api.legacy.NXResourceLegacyUtils;

import java.util.Map;

public final class PresetAppLookup {

    /**
     * find the app by app id in the preset apps
     * @return AppInfo, or null if there is no preset app for this id
     */
    public static AppInfo findPresetAppInfo(String appId) {
        // The preset map may be null when no presets are registered; both that case and an unknown
        // appId yield null.
        Map<String, AppModel> presetAppsInfo = RVProxy.get(RVResourcePresetProxy.class).getPresetAppInfos();
        if (presetAppsInfo != null) {
            AppModel model = presetAppsInfo.get(appId);
            if (model != null) {
                // Converts the preset model to the AppInfo type used by older callers.
                return NXResourceLegacyUtils.nxToOldAppInfo(model);
            }
        }

        return null;
    }
}
