/*
 * Default answers for the resource business proxy. Most methods return fixed values: a wildcard
 * config version, every app counted as a Nebula app, null app-id sets and a fixed settings content
 * URI. Two methods do real work. Offline apps are sent to an error page built from a format
 * string. A missed app-info lookup in an online scene can be filled from the preset app table, and
 * that preset is then written to app-info storage.
 */
package com.alipay.mobile.nebulax.resource.biz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceBizProxy;
import com.alipay.mobile.nebulax.resource.api.legacy.LegacyAppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;

import java.util.Map;
import java.util.Set;

public class DefaultResourceBizProxy implements NXResourceBizProxy {
    private static final String TAG = "NebulaX.AriverInt:DefaultResourceBizProxy";

    /**
     * The first placeholder takes the app id and the second the error code; both are %s, so the
     * code is passed as a string.
     */
    static final String OFFLINE_URL = "https://render.example/p/s/tinyapperror?appId=%s&errorCode=%s";

    @Override
    public void showOfflinePackage(String appId, Bundle extra) {
        // The code is fixed and the extra bundle is never read, so appId "abc" always opens
        // ...tinyapperror?appId=abc&errorCode=40000.
        String errorCode = "40000";
        String openUrl = String.format(OFFLINE_URL, appId, errorCode);
        RVLogger.d(TAG, "showOfflinePackage, openUrl: " + openUrl);
        H5Utils.openUrl(openUrl);
    }

    @Override
    public String getWalletConfigVersion(String appId) {
        // The same "*" is returned for every appId.
        return "*";
    }

    @Override
    public void goToUrl(String url) {
    }

    @Override
    public boolean isNebulaApp(String appId) {
        return true; 
    }

    @Override
    public AppModel onAppInfoMiss(AppInfoQuery query) {
        // Only non-legacy queries in an online scene look at presets; a null query, a legacy query
        // or any other scene falls through to null.
        if (query != null && !(query instanceof LegacyAppInfoQuery) && query.isOnlineScene()) {
            RVResourcePresetProxy presetProxy = RVProxy.get(RVResourcePresetProxy.class);
            Map<String, AppModel> presetAppInfos = presetProxy.getPresetAppInfos();
            if (presetAppInfos != null) {
                AppModel presetAppInfo = presetAppInfos.get(query.getAppId());
                // A preset counts only for a highest-version query or an exact version string
                // match, e.g. query "1.0.0" against preset "1.0.1" misses and returns null.
                if (presetAppInfo != null && (query.forHighestVersion() || TextUtils.equals(query.getVersion(), presetAppInfo.getAppVersion()))) {
                    RVLogger.d(TAG, "onAppInfoMiss hit preset AppModel: " + query.getAppId());
                    // The preset is stored before it is returned, so later lookups can find it in
                    // storage rather than coming back here.
                    AppInfoStorage.getInstance().saveAppInfo(presetAppInfo, false);
                    return presetAppInfo;
                }
            }
        }
        return null;
    }

    @Override
    public EntryInfo getEntryInfo(String appId) {
        return NXResourceUtils.getEntryInfoByAppInfo(appId);
    }

    /**
     * Both id-set getters return null rather than an empty set.
     */
    @Override
    public Set<String> getCommonResourceAppIds() {
        return null;
    }

    @Override
    public Set<String> getCommonRequestAppIds() {
        return null;
    }

    @Override
    public String getSettingUrl() {
        return "content://com.alipay.setting/";
    }
}
