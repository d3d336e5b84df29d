package com.alipay.mobile.nebulax.resource.impl;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the container's preset-app proxy, registered by MpaasManifest. It answers from the
 * H5AppCenterPresetProvider that TinyInit sets: the bundled packages of its H5PresetPkg, and the
 * app infos of its preset info stream, read as a JSON array of app objects (the app-info fields
 * NXResourceUtils.fromJSON reads). Without a provider or stream there are no preset apps (null).
 */
public class ResourcePresetProxyImpl implements RVResourcePresetProxy {

    @Override
    public Map<String, AppModel> getPresetAppInfos() {
        H5AppCenterPresetProvider provider = H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
        JSONArray apps = provider == null ? null : JSONUtils.parseArray(IOUtils.read(provider.getPresetAppInfo()));
        if (apps == null) {
            return null;
        }
        Map<String, AppModel> result = new HashMap<>();
        for (int i = 0; i < apps.size(); i++) {
            AppModel model = NXResourceUtils.fromJSON(apps.getJSONObject(i), AppInfoScene.ONLINE);
            if (model != null && model.getAppId() != null) {
                result.put(model.getAppId(), model);
            }
        }
        return result;
    }

    @Override
    public Map<String, PresetPackage> getPresetPackage() {
        H5AppCenterPresetProvider provider = H5Utils.getProvider(H5AppCenterPresetProvider.class.getName());
        H5PresetPkg pkg = provider == null ? null : provider.getH5PresetPkg();
        if (pkg == null || pkg.getPreSetInfo() == null) {
            return null;
        }
        Map<String, PresetPackage> result = new HashMap<>();
        for (Map.Entry<String, H5PresetInfo> entry : pkg.getPreSetInfo().entrySet()) {
            result.put(entry.getKey(), new PresetPackage(entry.getValue().version));
        }
        return result;
    }
}
