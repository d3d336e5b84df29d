/*
 * Redirects an app launch from its online build to a stored debug build. A private
 * SharedPreferences file named integration_switch maps each appId to a config string in the
 * OfflinePkgInfo format. needConvertToDebugVersion only checks that such an entry exists, while
 * convertToDebugVersion parses it, confirms the matching debug app info is present, and writes its
 * four values into the launch bundle. Both require the per-app switch from the open platform
 * provider, and an entry is removed when its app info is missing.
 */
package com.alipay.mobile.nebula.appcenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.OfflinePkgInfo;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5TinyAppOpenplatformApiProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class TinyOfflineVerUtils {

    private static final String TAG = "TinyOfflineVerUtils";

    private static final String INTEGRATION_SWITCH = "integration_switch";

    /**
     * This is a cheap pre-check that does not parse the stored string. An entry with the wrong
     * number of parts still returns true here, and convertToDebugVersion later leaves the bundle
     * unchanged for it.
     */
    public static boolean needConvertToDebugVersion(String appId) {
        if (TextUtils.isEmpty(appId)) {
            H5Log.d(TAG, "needConvertToDebugVersion appid is empty");
            return false;
        }

        if (!getOnlineToOfflineSwitch(appId)) {
            H5Log.d(TAG, "needConvertToDebugVersion convertToDebugVersion switch is false, return.");
            return false;
        }

        SharedPreferences sp = H5Utils.getContext().getSharedPreferences(INTEGRATION_SWITCH, Context.MODE_PRIVATE);
        String configStr = sp.getString(appId, null);
        H5Log.d(TAG, "needConvertToDebugVersion config: [" + configStr + "]");
        if (TextUtils.isEmpty(configStr)) {
            return false;
        }
        return true;
    }

    public static  void convertToDebugVersion(String appId, Bundle bundle, Bundle extras) {
        boolean isNebulaX = H5Utils.isNebulaX(extras);
        boolean isDis = AppInfoScene.isDevSource(bundle);
        if (!getOnlineToOfflineSwitch(appId)) {
            H5Log.d(TAG, "convertToDebugVersion switch is false, return.");
            return;
        }

        // A launch that already comes from a dev source is left alone, so only online launches are
        // redirected.
        if(isDis) {
            H5Log.d(TAG, "convertToDebugVersion is not online");
            return;
        }

        SharedPreferences sp = H5Utils.getContext().getSharedPreferences(INTEGRATION_SWITCH, Context.MODE_PRIVATE);
        String configStr = sp.getString(appId, null);
        if (!TextUtils.isEmpty(configStr)) {
            // A string that does not split into exactly four parts gives null; the entry is then
            // kept and ignored.
            OfflinePkgInfo pkgInfo = OfflinePkgInfo.parseOfflinePkgInfo(configStr);
            if (pkgInfo != null) {
                final String nbSource = pkgInfo.getNBSource();
                final String nbSV = pkgInfo.getNBSV();
                final String nbSN = pkgInfo.getNBSN();
                final String nbToken = pkgInfo.getNBToken();

                // nbSN is used as the app scene and nbSV as the version when looking up the debug
                // build.
                if (isDevAppInfoExists(isNebulaX, appId, nbSN, nbSV)) {
                    // Writes the stored values into the caller's bundle in place, replacing any
                    // existing values under these keys.
                    bundle.putString("nbsource", nbSource);
                    bundle.putString("nbsv", nbSV);
                    bundle.putString("nbsn", nbSN);
                    bundle.putString("nbtoken", nbToken);
                    H5Log.d(TAG, "convertToDebugVersion after --> " + bundle);

                    // tip for debug
                    if (H5Utils.isDebug()) {
                        Toast.makeText(H5Utils.getContext(), appId + "_" + nbSN + "_" + nbSV + " 线上转线下", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    H5Log.d(TAG, "convertToDebugVersion isDevAppInfoExists --> " + false);
                    // Deleting the entry makes later needConvertToDebugVersion calls for this app
                    // return false.
                    removeToOfflineConfig(appId);
                }
            }
        } else {
            H5Log.d(TAG, "convertToDebugVersion appId " + appId + " not change.");
        }
    }

    public static void removeOnlineToOfflineData() {
        H5Log.d(TAG, "removeOnlineToOfflineData");
        SharedPreferences sp = H5Utils.getContext().getSharedPreferences(INTEGRATION_SWITCH, Context.MODE_PRIVATE);
        // Drops every appId entry. apply writes to disk asynchronously, while in-memory reads see
        // the change at once.
        sp.edit().clear().apply();
    }

    public static void removeToOfflineConfig(String appId) {
        H5Log.d(TAG, "removeToOfflineConfig appId: " + appId);
        SharedPreferences sp = H5Utils.getContext().getSharedPreferences(INTEGRATION_SWITCH, Context.MODE_PRIVATE);
        sp.edit().remove(appId).apply();
    }

    public static boolean getOnlineToOfflineSwitch(String appId) {
        H5TinyAppOpenplatformApiProvider provider = (H5TinyAppOpenplatformApiProvider) H5Utils.getProvider(H5TinyAppOpenplatformApiProvider.class.getName());
        if (provider != null) {
            // The provider decides the switch per app; with no provider registered, conversion is
            // always off.
            return provider.getOnlineToOfflineSwitch(appId);
        } else {
            return false;
        }
    }

    private static boolean isDevAppInfoExists(boolean isNebulaX, String appId, String nbSN, String nbSV) {
        boolean isExists = false;
        // NebulaX launches query the resource manager's app model by appId, scene and version.
        // Other launches ask the H5AppProvider for an AppInfo by appId, nbSN and nbSV.
        if (isNebulaX) {
            AppInfoQuery appInfoQuery = new AppInfoQuery(appId).scene(AppInfoScene.parse(nbSN)).version(nbSV);
            isExists = RVProxy.get(RVAppInfoManager.class).getAppModel(appInfoQuery) != null;
            H5Log.d(TAG, "convertToDebugVersion appInfo_" + appId + "_" + nbSN + "_" + nbSV + "    " + isExists);
        } else {
            H5AppProvider appProvider = (H5AppProvider) H5Utils.getProvider(H5AppProvider.class.getName());
            if (appProvider == null) {
                H5Log.e(TAG, "convertToDebugVersion appProvider is null.");
                // A missing provider counts as no debug build, which leads convertToDebugVersion
                // to remove the entry.
                return isExists;
            }
            AppInfo appInfo = appProvider.getAppInfo(appId, nbSN, nbSV);
            isExists = (appInfo != null);
            H5Log.d(TAG, "convertToDebugVersion appInfo_" + appId + "_" + nbSN + "_" + nbSV + "    " + appInfo);
        }

        return isExists;
    }
}
