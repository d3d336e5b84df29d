/*
 * Bridges the old nebula app-center types and the newer resource models. It keeps two static
 * providers: the previously registered H5AppProvider, and the H5AppProviderLegacy adapter that
 * replaceH5AppProvider installs in the tiny-app process. The two converters map fields between the
 * legacy AppInfo and the AppModel in both directions. Launch params, scene, channel and type
 * travel through the extend-info JSON, so each direction reads back the keys the other writes.
 * Further helpers translate update requests into the legacy AppReq and wrap legacy update
 * callbacks.
 */
package com.alipay.mobile.nebulax.resource.api.legacy;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.ContainerModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.H5AppDBService;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5UpdateAppCallback;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NXResource 新老 API 转换工具类
 */
public class NXResourceLegacyUtils {

    /**
     * Holds the provider that was registered before any replacement. Because the adapter delegates
     * through this field, it must not point at the adapter itself, or delegated calls would loop
     * back.
     */
    private static H5AppProvider oldProvider;

    /**
     * Set once by replaceH5AppProvider; a non-null value means the swap has already happened, and
     * later calls do nothing.
     */
    private static H5AppProvider legacyProvider;

    /**
     * Synchronized with replaceH5AppProvider so the two do not race on oldProvider. When nothing
     * is cached yet, this reads whichever provider is currently registered.
     */
    public synchronized static H5AppProvider getOldProvider() {
        if (oldProvider == null) {
            oldProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
        }
        return oldProvider;
    }

    public static AppModel getFromOldDatabase(String appId) {
        // Returns null when the app DB service is unavailable or has no record for the version it
        // picks.
        H5AppDBService service = H5ServiceUtils.getAppDBService();
        if (service == null) {
            return null;
        }
        // Always reads the highest stored version for the id.
        String version = service.getHighestAppVersion(appId);
        AppInfo oldAppInfo = service.getAppInfo(appId, version);
        if (oldAppInfo != null) {
            return oldToNXAppInfo(oldAppInfo);
        }
        return null;
    }

    public synchronized static void replaceH5AppProvider() {
        // Runs at most once, and only when ProcessUtils reports the tiny-app process; in other
        // processes the registered provider is left alone.
        if (legacyProvider == null && ProcessUtils.isTinyProcess()) {
            // Captured before setProvider; reading it afterward would return the adapter itself.
            oldProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            // 替换
            legacyProvider = new H5AppProviderLegacy();
            H5Utils.setProvider(H5AppProvider.class.getName(), legacyProvider);
        }
    }

    /**
     * Builds a new AppModel, made of an AppInfoModel, extend-info JSON and a ContainerModel, from
     * a legacy AppInfo; a null input gives null.
     */
    public static AppModel oldToNXAppInfo(AppInfo info) {
        if (info == null) {
            return null;
        }

        AppModel nxInfo = new AppModel();

        AppInfoModel model = new AppInfoModel();
        model.setAppId(info.app_id);
        model.setName(info.name);
        model.setVersion(info.version);
        model.setDesc(info.app_dsec);
        model.setLogo(info.icon_url);
        model.setFallbackBaseUrl(info.fallback_base_url);
        model.setNewFallbackBaseUrl(info.new_fallback_base_url);
        model.setVhost(info.vhost);
        model.setMainUrl(info.main_url);
        // Numeric sizes are stored as strings, for example 1024 becomes "1024", and nxToOldAppInfo
        // parses them back with TypeUtils.parseLong.
        model.setPackageSize(info.size + "");
        model.setNewPackageSize(info.new_size + "");
        model.setPackageUrl(info.package_url);
        model.setNewPackageUrl(info.new_package_url);
        model.setStatus(info.release_type);
        model.setSubType(info.subType);
        model.setReqmode(info.reqmode);

        JSONObject extendInfo = JSONUtils.parseObject(info.extend_info_jo);
        // A null parse result is replaced with a fresh object, so the puts below always have a
        // target.
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);

        // Sub-package URLs are read from launchParams, preferring subPackageUrls and falling back
        // to subPackages. The value is a JSON string that is parsed into an object.
        String subPackageUrls = JSONUtils.getString(launchParams, "subPackageUrls", null);
        if (TextUtils.isEmpty(subPackageUrls)) {
            subPackageUrls = JSONUtils.getString(launchParams, "subPackages", null);
        }
        if (!TextUtils.isEmpty(subPackageUrls)) {
            model.setSubPackages(JSONUtils.parseObject(subPackageUrls));
        }

        // newSubPackages has no fallback key.
        subPackageUrls = JSONUtils.getString(launchParams, "newSubPackages");
        if (!TextUtils.isEmpty(subPackageUrls)) {
            model.setNewSubPackages(JSONUtils.parseObject(subPackageUrls));
        }

        // A blank legacy scene becomes ONLINE. Any other scene is normalized through
        // AppInfoScene.parse and stored by enum name, which nxToOldAppInfo reads back.
        String scene = AppInfoScene.ONLINE.name();
        if (!TextUtils.isEmpty(info.scene)) {
            scene = AppInfoScene.parse(info.scene).name();
        }
        extendInfo.put("scene", scene);
        // Channel and type are kept under appChannel and appType, the keys nxToOldAppInfo reads
        // them from.
        extendInfo.put("appChannel", info.app_channel);
        extendInfo.put("appType", info.app_type);

        // package_nick is read from the parsed extend info; nxToOldAppInfo writes it back into the
        // legacy extend_info map.
        model.setDeveloperVersion(extendInfo.getString("package_nick"));

        String templateAppId = JSONUtils.getString(launchParams, "templateAppId");

        // Inline templateConfig JSON takes precedence over templateConfigUrl, and with neither key
        // no template config is set. A non-empty templateAppId from launchParams is applied in
        // both cases.
        String templateConfig = JSONUtils.getString(extendInfo, "templateConfig");
        if (!TextUtils.isEmpty(templateConfig)) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            TemplateExtModel extModel = JSONUtils.parseObject(templateConfig.getBytes(), TemplateExtModel.class);

            if (!TextUtils.isEmpty(templateAppId)) {
                templateConfigModel.setTemplateId(templateAppId);
            }
            templateConfigModel.setExtModel(extModel);
            model.setTemplateConfig(templateConfigModel);
        } else if (JSONUtils.contains(extendInfo, "templateConfigUrl")) {
            TemplateConfigModel templateConfigModel = new TemplateConfigModel();
            if (!TextUtils.isEmpty(templateAppId)) {
                templateConfigModel.setTemplateId(templateAppId);
            }
            templateConfigModel.setExtUrl(JSONUtils.getString(extendInfo, "templateConfigUrl"));
            model.setTemplateConfig(templateConfigModel);
        }

        nxInfo.setAppInfoModel(model);
        nxInfo.setExtendInfos(extendInfo);

        JSONObject finalParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        ContainerModel containerInfo = new ContainerModel();
        containerInfo.setLaunchParams(finalParams);
        // auto_install becomes the container download type; nxToOldAppInfo copies it back.
        containerInfo.setDownloadType(info.auto_install);
        nxInfo.setContainerInfo(containerInfo);

        return nxInfo;
    }

    /**
     * Maps an AppModel back to a legacy AppInfo. The model must carry an AppInfoModel, because
     * only the outer model is null-checked.
     */
    public static AppInfo nxToOldAppInfo(AppModel nxInfo) {
        if (nxInfo == null) {
            return null;
        }

        AppInfo info = new AppInfo();
        AppInfoModel model = nxInfo.getAppInfoModel();
        info.name = model.getName();
        info.app_id = model.getAppId();
        info.app_dsec = model.getDesc();
        info.icon_url = model.getLogo();
        info.fallback_base_url = model.getFallbackBaseUrl();
        info.new_fallback_base_url = model.getNewFallbackBaseUrl();
        info.vhost = model.getVhost();
        info.main_url = model.getMainUrl();
        // Sizes round-trip through strings, for example "1024" back to 1024L.
        info.size = TypeUtils.parseLong(model.getPackageSize());
        info.new_size = TypeUtils.parseLong(model.getNewPackageSize());
        info.package_url = model.getPackageUrl();
        info.new_package_url = model.getNewPackageUrl();
        info.version = model.getVersion();
        info.release_type = model.getStatus();
        info.subType = model.getSubType();

        // Without a container, auto_install keeps the AppInfo default and no launch params are
        // merged.
        JSONObject finalParams = null;
        ContainerModel container = nxInfo.getContainerInfo();
        if (container != null) {
            info.auto_install = container.getDownloadType();
            finalParams = container.getLaunchParams();
        }


        JSONObject extendInfo = nxInfo.getExtendInfos();
        if (extendInfo == null) {
            extendInfo = new JSONObject();
        }
        // Container launch params are merged over the extend-info copy, and the merged object is
        // stored back into extendInfo.
        JSONObject launchParams = JSONUtils.getJSONObject(extendInfo, "launchParams", null);
        if (launchParams == null) {
            launchParams = new JSONObject();
        }
        // Keys present in both take the container's value because putAll runs last. Without
        // container params, nothing is written back.
        if (finalParams != null) {
            launchParams.putAll(finalParams);
            extendInfo.put("launchParams", launchParams);
        }
        // A missing appType defaults to 1 and a missing scene to ONLINE, which matches what
        // oldToNXAppInfo writes for a blank scene.
        info.app_type = JSONUtils.getInt(extendInfo, "appType", 1);
        info.scene = JSONUtils.getString(extendInfo, "scene", AppInfoScene.ONLINE.name());
        // The legacy extend_info map holds only package_nick.
        Map<String, String> extra = new HashMap<>();
        extra.put("package_nick", model.getDeveloperVersion());
        info.extend_info = extra;
        info.app_channel = JSONUtils.getInt(extendInfo, "appChannel");
        // Serialized after the launch-params merge, so the string includes the container's params.
        info.extend_info_jo = extendInfo.toString();
        return info;
    }

    /**
     * Copies a newer AppReq field by field into the legacy AppReq; a null input gives null.
     */
    public static AppReq newReqToOldReq(com.alipay.mobile.nebulax.resource.api.appinfo.AppReq appReq) {
        if (appReq == null) {
            return null;
        }

        AppReq oldReq = new AppReq();
        oldReq.system = appReq.system;
        oldReq.client = appReq.client;
        oldReq.sdk = appReq.sdk;
        oldReq.platform = appReq.platform;
        oldReq.env = appReq.env;
        oldReq.channel = appReq.channel;
        oldReq.bundleid = appReq.bundleid;
        oldReq.query = appReq.query;
        oldReq.existed = appReq.existed;
        oldReq.grayRules = appReq.grayRules;
        oldReq.localAppInfo = appReq.localAppInfo;
        oldReq.stableRpc = appReq.stableRpc;
        oldReq.preferLocal = appReq.preferLocal;
        oldReq.reqmode = appReq.reqmode;
        oldReq.httpReqUrl = appReq.httpReqUrl;
        oldReq.openPlatReqMode = appReq.openPlatReqMode;
        oldReq.protocol = appReq.protocol;

        // stableRpc is always forced to "NO", overriding the value copied above.
        oldReq.stableRpc = "NO";

        // The legacy scene is set only for non-ONLINE scenes; a null or ONLINE scene leaves it
        // unset. nbsource is DEBUG only when the scene's string equals DEBUG, ignoring case, so a
        // null scene gives ONLINE.
        if (appReq.scene != null && appReq.scene != AppInfoScene.ONLINE) {
            oldReq.scene = appReq.scene.name();
        }

        oldReq.nbsource = (appReq.scene == null || !"DEBUG".equalsIgnoreCase(appReq.scene.toString())) ? "ONLINE" : "DEBUG";
        return oldReq;
    }

    /**
     * A null callback gives a null wrapper. With an app id, success reports true only if that id
     * appears among the updated models; for example, id "a" with updated ids "b" and "c" reports
     * false. A null list, or no app id, reports true. Errors report false, and the second legacy
     * argument is always false.
     */
    public static UpdateAppCallback updateAppCallback(final String appId, final H5UpdateAppCallback callback) {
        if (callback == null) {
            return null;
        }
        return new UpdateAppCallback() {
            @Override
            public final void onSuccess(List<AppModel> updateApps) {
                if (updateApps == null) {
                    callback.onResult(true, false);
                } else if (!TextUtils.isEmpty(appId)) {
                    boolean isNeedUpdate = false;
                    for (AppModel updateApp : updateApps) {
                        if (TextUtils.equals(updateApp.getAppId(), appId)) {
                            isNeedUpdate = true;
                            break;
                        }
                    }
                    callback.onResult(isNeedUpdate, false);
                } else {
                    callback.onResult(true, false);
                }
            }

            @Override
            public final void onError(UpdateAppException error) {
                callback.onResult(false, false);
            }
        };
    }

}
