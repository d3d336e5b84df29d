/*
 * Imports preset mini-app info into local storage at most once per client version, and looks up
 * preset packages by app id. handlePresetData first asks shouldHandlePresetData, which reads and
 * may write the last handled version in shared preferences. It then records the current version
 * and passes the preset app map to savePresetAppInfos, which stores the models and stamps each
 * app's update time. The two lookup methods read the package map from the preset proxy on each
 * call and keep no state.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;

import java.util.Map;

public class PresetUtil {

    /**
     * Returns true only when the gateway URL equals one fixed value and the stored version is
     * empty or differs from the client version; e.g. stored 10.1 with client 10.2 gives true,
     * while equal values give false. When the stored value is empty, it stores the current version
     * before returning true.
     */
    private static boolean shouldHandlePresetData() {
        String gwUrl = RVProxy.get(NXResourceNetworkProxy.class).getGatewayUrl();
        if (!"https://mobilegw.alipay.com/mgw.htm".equals(gwUrl)) {
            RVLogger.d("NebulaX.AriverRes:PresetUtil", "not handle preset data for not gwUrl: " + gwUrl);
            return false;
        }
        String lastHandledVersion = NXResourceSharedPref.getString("NX_KEY_LAST_HANDLE_PRESET_VERSION", null);
        String curVersion = Utils.getClientVersion();
        if (TextUtils.isEmpty(lastHandledVersion)) {
            NXResourceSharedPref.setString("NX_KEY_LAST_HANDLE_PRESET_VERSION", curVersion);
            return true;
        }
        return !TextUtils.equals(lastHandledVersion, curVersion);
    }

    public static void handlePresetData(){
        if(!shouldHandlePresetData()) {
            RVLogger.d("NebulaX.AriverRes:PresetUtil", "this version already handled preset data!");
            return;
        }
        // The version is recorded before the data is saved, so if a later step of this call fails,
        // the import is not retried until the client version changes.
        NXResourceSharedPref.setString("NX_KEY_LAST_HANDLE_PRESET_VERSION", Utils.getClientVersion());
        RVLogger.d("NebulaX.AriverRes:PresetUtil", "handle preset data");
        RVResourcePresetProxy presetProxy = RVProxy.get(RVResourcePresetProxy.class);
        if(presetProxy == null){
            return;
        }
        Map<String, AppModel> presetInfos = presetProxy.getPresetAppInfos();
        if(presetInfos != null){
            savePresetAppInfos(presetInfos);
        }
    }

    public static RVResourcePresetProxy.PresetPackage getPresetPackage(String appId) {
        Map<String, RVResourcePresetProxy.PresetPackage> presetPackageMap =  RVProxy.get(RVResourcePresetProxy.class).getPresetPackage();
        if (presetPackageMap != null) {
            return presetPackageMap.get(appId);
        }
        return null;
    }

    /**
     * Returns null when the proxy's map is null or has no entry for appId.
     */
    public static String getPresetVersion(String appId) {
        Map<String, RVResourcePresetProxy.PresetPackage> presetPackageMap =  RVProxy.get(RVResourcePresetProxy.class).getPresetPackage();
        if (presetPackageMap != null) {
            RVResourcePresetProxy.PresetPackage presetPackage = presetPackageMap.get(appId);
            if (presetPackage != null) {
                return presetPackage.getVersion();
            }
        }
        return null;
    }


    private static void savePresetAppInfos(Map<String, AppModel> presetInfos){
        if(presetInfos == null){
            return;
        }
        long start = System.currentTimeMillis();
        AppInfoStorage.getInstance().saveAppInfoList(presetInfos.values(), true);
        for(String appId: presetInfos.keySet()){
            AppStatusStorage.getInstance().refreshUpdateTime(appId, System.currentTimeMillis()); // 当成更新完进行处理
        }
        RVLogger.d("NebulaX.AriverRes:PresetUtil", "handlePresetInfos cost " + (System.currentTimeMillis() - start));
    }
}
