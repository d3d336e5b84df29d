package com.alipay.mobile.nebulaappcenter.app;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app config manager. Mini-app configs delivered with the app info: the "directConfigs" of its "configInfo", kept in
 * memory per app id.
 */
public class TaConfigManager {
    private static final TaConfigManager instance = new TaConfigManager();
    private final Map<String, JSONObject> directConfigs = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> cdnConfigs = new ConcurrentHashMap<>();

    public static TaConfigManager getInstance() {
        return instance;
    }

    public void saveDirectConfigs(AppModel appModel, String querySource) {
        if (appModel == null || appModel.getAppId() == null) {
            return;
        }
        JSONObject configInfo = JSONUtils.getJSONObject(appModel.getExtendInfos(), "configInfo", null);
        JSONObject direct = JSONUtils.getJSONObject(configInfo, "directConfigs", null);
        if (direct != null) {
            saveDirectConfigsMem(appModel.getAppId(), direct);
        }
    }

    /** Stores an app's downloaded CDN configs with their md5. */
    public void saveAppCdnConfigs(String appId, String configs, String md5, String querySource) {
        com.alipay.mobile.nebulaappcenter.config.TaConfigDao.getInstance().saveAppCdnConfigs(appId, configs, md5, querySource);
    }

    public void saveAppCdnConfigsMem(String appId, JSONObject configs, String globalVersion) {
        if (appId != null && configs != null) {
            cdnConfigs.put(appId, configs);
        }
    }

    /** Stores the downloaded global configs with their md5. */
    public void saveGlobalConfigs(String configs, String md5) {
        com.alipay.mobile.nebulaappcenter.config.TaConfigDao.getInstance().saveGlobalConfigs(configs, md5);
    }

    public void saveGlobalConfigsMem(String configs) {
        JSONObject parsed = JSONUtils.parseObject(configs);
        if (parsed != null) {
            cdnConfigs.put("globalConfig", parsed);
        }
    }

    public void saveDirectConfigsMem(String appId, JSONObject directConfigInfo) {
        if (appId != null && directConfigInfo != null) {
            directConfigs.put(appId, directConfigInfo);
        }
    }
}
