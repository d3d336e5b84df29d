/*
 * Uses a remotely delivered JSON config to decide whether AI-driven app pre-download is held back
 * in a given scene and whether an AI-recommended download may proceed. It also reads the AI marker
 * from app metadata. The config is loaded lazily into static flags on the first needControl or
 * canDownLoadByAIRecommend call, and a change listener registered at that time keeps the flags
 * current. Until the config loads, every control flag stays false and downloads are Wi-Fi only.
 */
package com.alipay.mobile.nebula.appcenter.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.provider.H5AIPreDownProvider;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Control the AI pre download feature
 */
public class AIDownloadControl {

    private static String TAG = "AIDownloadControl";

    private static boolean aiPreDownloadConfigInited = false;

    private static boolean controlForeLogin = false;

    private static boolean controlAutoLogin = false;

    private static boolean controlSync = false;

    private static boolean controlUserLeave = false;

    private static boolean onlyWifiDownload = true;

    public static boolean needControl(String scene) {
        initAIConfig();
        // Returns true when the scene matches one of four known scenes and that scene's flag is
        // set. For example, "sync_scene" gives true only if controlSync was enabled in the config.
        // Unknown or null scenes give false.
        return (TextUtils.equals("sync_scene", scene) && controlSync) ||
                (controlUserLeave && TextUtils.equals("user_leave_hint_scene", scene) ||
                (controlForeLogin && TextUtils.equals("full_rpc_scene", scene)) ||
                (controlAutoLogin && TextUtils.equals("auto_login", scene)));
    }

    public static boolean canDownLoadByAIRecommend(String scene) {
        initAIConfig();
        // Only the "aipredown" scene qualifies. The download is then allowed when wifi-only is off
        // or when the device is on Wi-Fi, so with the default config on a mobile connection the
        // result is false.
        return TextUtils.equals("aipredown", scene) && ((onlyWifiDownload && H5Utils.isInWifi())||!onlyWifiDownload);
    }

    /**
     * check the AppInfo is a AI recommend or not
     *
     * @param appInfo
     * @return true if the App is AI recommend
     */
    public static boolean isAiDownload(AppInfo appInfo) {
        if (appInfo != null && appInfo.extend_info_jo != null) {
            // extend_info_jo is parsed again on each call. Any letter case of "yes" under
            // aiDownload counts, so "YES" returns true.
            JSONObject extendJson = JSONUtils.parseObject(appInfo.extend_info_jo);
            if (extendJson != null) {
                return "yes".equalsIgnoreCase(JSONUtils.getString(extendJson, "aiDownload"));
            }
        }
        return false;
    }

    public static boolean isAiDownload(AppModel appModel) {
        if (appModel != null && appModel.getExtendInfos() != null) {
            // Applies the same test as the AppInfo overload, but reads directly from the model's
            // extend infos without parsing.
            return "yes".equalsIgnoreCase(JSONUtils.getString(appModel.getExtendInfos(), "aiDownload"));
        }
        return false;
    }


    public static boolean isInAIPredownList(String appId) {
        H5AIPreDownProvider preProvider = (H5AIPreDownProvider) H5Utils.getProvider(H5AIPreDownProvider.class.getName());
        if (preProvider != null) {
            // Without a registered provider, every app is treated as outside the list.
            return preProvider.isInAIPredownList(appId);
        }
        return false;
    }

    /**
     * 读取ai预下载的配置
     */
    private static void initAIConfig() {

        if (aiPreDownloadConfigInited) {
            return;
        }
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        // Returning before the inited flag is set means the load is retried on the next call, and
        // the defaults stay in force meanwhile.
        if (configProvider == null) {
            return;
        }
        // Registers the listener and returns the current value in one call. Whenever the config
        // changes later, the listener rewrites the same five flags using the same defaults.
        final String config = configProvider.getConfigWithNotifyChange("h5_AIPreDownloadConfig", new H5ConfigProvider.OnConfigChangeListener() {
            @Override
            public void onChange(String s) {
                //配置变化时
                JSONObject downloadConfig = JSONUtils.parseObject(s);
                controlForeLogin = JSONUtils.getBoolean(downloadConfig, "controlForeLogin", false);
                controlAutoLogin = JSONUtils.getBoolean(downloadConfig, "controlAutoLogin", false);
                controlSync = JSONUtils.getBoolean(downloadConfig, "controlSync", false);
                controlUserLeave = JSONUtils.getBoolean(downloadConfig, "controlUserLeave", false);
                onlyWifiDownload = JSONUtils.getBoolean(downloadConfig, "onlyWifiDownload", true);
                H5Log.d(TAG, "on config Change preload download config controlForeLogin="+controlForeLogin+",controlAutoLogin="+controlAutoLogin+",controlSync="+controlSync+",controlUserLeave="+controlUserLeave+",onlyWifiDownload="+onlyWifiDownload);
            }
        });

        JSONObject downloadConfig = JSONUtils.parseObject(config);
        controlForeLogin = JSONUtils.getBoolean(downloadConfig, "controlForeLogin", false);
        controlAutoLogin = JSONUtils.getBoolean(downloadConfig, "controlAutoLogin", false);
        controlSync = JSONUtils.getBoolean(downloadConfig, "controlSync", false);
        controlUserLeave = JSONUtils.getBoolean(downloadConfig, "controlUserLeave", false);
        onlyWifiDownload = JSONUtils.getBoolean(downloadConfig, "onlyWifiDownload", true);
        // Set only after the first successful read, so later calls skip both the read and a second
        // listener registration.
        aiPreDownloadConfigInited = true;
        H5Log.d(TAG, "ai preload download config controlForeLogin="+controlForeLogin+",controlAutoLogin="+controlAutoLogin+",controlSync="+controlSync+",controlUserLeave="+controlUserLeave+",onlyWifiDownload="+onlyWifiDownload);
    }
}
