/*
 * Decides whether an app launches from the new solo package or from the older package resources.
 * isUseNewPackage first rejects apps whose launch extras or app info lack the new package fields.
 * It then asks getSoloPackageType, which reads the deny, allow and try lists of the
 * ta_appx2_solo_config config. In the try case it tags a parcelled AppModel with a solo package
 * type in its extend infos and asks RVResourceManager whether that package is available, first for
 * the new resources and then for the old.
 */
package com.alipay.mobile.nebulax.resource.api.appxng;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.CollectionUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.ParcelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 *  新老资源切换类
 */
public class AppxNgSoloPackageChecker {

    /**
     * Outcome of the config lists; forceTotal is also the result when no list matches or the
     * config is absent.
     */
    enum SoloPackageType {
        forceSolo,//强制开新资源
        trySolo,//比例开启新资源
        forceTotal//强制开老资源
    }

    /**
     * Overwrites any earlier value under appxNgSoloPackageType in the given model's extend infos,
     * so the second call below replaces the 1 written by the first.
     */
    private static void setSoloPackageType(AppModel appModel, int type) {
        appModel.getExtendInfos().put("appxNgSoloPackageType", type);
    }


    public static boolean isUseNewPackage(AppModel appModel, Bundle extras) {
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return false;
        }
        AppInfoModel appInfoModel = appModel.getAppInfoModel();//应用信息

        if (extras == null || appInfoModel == null) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by appinfo model is null");
            return false;
        }

        // The new package is considered only when the launch extras carry appxRouteFramework equal
        // to YES in any case, and the app info has both a new package URL and a new package size.
        boolean isNewPackagePkm = "YES".equalsIgnoreCase(BundleUtils.getString(extras, "appxRouteFramework"));
        RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", " isNewPacakge " + isNewPackagePkm);

        if (!isNewPackagePkm || TextUtils.isEmpty(appInfoModel.getNewPackageUrl()) || TextUtils.isEmpty(appInfoModel.getNewPackageSize())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by newpackageurl or newpackagesize  is empty");
            return false;
        }

        // Dev-source launches skip the fallback base URL requirement; every other launch needs it.
        if (!AppInfoScene.isDevSource(extras) && TextUtils.isEmpty(appInfoModel.getNewFallbackBaseUrl())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by new fallbackBaseUrl  is empty");
            return false;
        }

        // An app that has old sub packages must also have new ones; an app with no old sub
        // packages passes this check regardless.
        if (!CollectionUtils.isEmpty(appInfoModel.getSubPackages()) && CollectionUtils.isEmpty(appInfoModel.getNewSubPackages())) {
            RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by newSubpackages is empty");
            return false;
        }

        CollectionUtils.isEmpty(appInfoModel.getPlugins());


        SoloPackageType soloPackageType = getSoloPackageType(appInfoModel.getAppId());
        RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", " soloPackageType is " + soloPackageType);
        if (soloPackageType == SoloPackageType.trySolo) {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // Both availability probes run on the model returned by parcelAndUnParcel, so the solo
            // type markers are written there and not on appModel.
            AppModel appModelTry = ParcelUtils.parcelAndUnParcel(appModel);
            setSoloPackageType(appModelTry, 1);
            if (resourceManager.isAvailable(appModelTry)) {//尝试新资源
                return true;
            } else {
                setSoloPackageType(appModelTry, 0);
                if (resourceManager.isAvailable(appModelTry)) {//使用老资源
                    RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by tryconfig，while newpackage is not available ,package url is availabe ");
                    return false;
                } else {
                    // When neither package is reported available, the new one is still chosen.
                    return true;//新老都不可用
                }
            }
        }

        if (soloPackageType == SoloPackageType.forceSolo) {//强制新资源
            return true;
        }


        RVLogger.d("NebulaX.AriverRes:AppxNgSoloPackageCheckersolo", "appx-ng check use solo package disable by config");
        return false;//不使用新资源
    }

    /**
     * 是否使用分包 配置
     */
    private static SoloPackageType getSoloPackageType(String appId) {
        // Lists are checked in a fixed precedence: deny, then allow, then try. The literal entry
        // all matches every app id, so all in deny_list forces old resources for every app, even
        // one named in allow_list.
        JSONObject object = RVProxy.get(RVConfigService.class).getConfigJSONObject("ta_appx2_solo_config");
        if (object != null) {
            JSONArray denyList = JSONUtils.getJSONArray(object, "deny_list", null);
            if (denyList != null && (denyList.contains(appId) || denyList.contains("all"))) {
                return SoloPackageType.forceTotal;
            }

            JSONArray allowList = JSONUtils.getJSONArray(object, "allow_list", null);
            if (allowList != null && (allowList.contains(appId) || allowList.contains("all"))) {
                return SoloPackageType.forceSolo;
            }

            JSONArray tryAllowList = JSONUtils.getJSONArray(object, "try_allow_list", null);
            if (tryAllowList != null && (tryAllowList.contains(appId) || tryAllowList.contains("all"))) {
                return SoloPackageType.trySolo;
            }
        }
        return SoloPackageType.forceTotal;
    }
}
