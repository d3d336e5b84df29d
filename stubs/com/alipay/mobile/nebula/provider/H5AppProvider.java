package com.alipay.mobile.nebula.provider;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.api.H5UpdateAppParam;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.callback.H5AppInstallCallback;

import java.util.Map;

/**
 * Stand-in for the H5 container's legacy app provider. The default answers are those of a provider
 * that knows no app: no info, no package, nothing installed.
 */
public interface H5AppProvider {
    AppInfo getAppInfo(String appId, String scene, String version);

    default String getWalletAppName(String appId) {
        return null;
    }

    default String getWalletAppDesc(String appId) {
        return null;
    }

    default String getWalletIconUrl(String appId) {
        return null;
    }

    default void updateApp(H5UpdateAppParam param) {
    }

    default AppReq makeAppReq(H5UpdateAppParam param) {
        return null;
    }

    default String getInstallPath(String appId, String version) {
        return null;
    }

    default String getVersion(String appId) {
        return null;
    }

    default String getInstalledVersion(String appId) {
        return null;
    }

    default String getH5AppCdnBaseUrl(String appId, String version) {
        return null;
    }

    default String getVhost(String appId, String version) {
        return null;
    }

    default AppInfo getAppInfo(String appId, String version) {
        return null;
    }

    default AppInfo getAppInfo(String appId) {
        return null;
    }

    default boolean hasPackage(String appId, String version) {
        return false;
    }

    default boolean isInstalled(String appId, String version) {
        return false;
    }

    default Map<String, String> getExtra(String appId, String version) {
        return null;
    }

    default String getExtraJo(String appId, String version) {
        return null;
    }

    default void installApp(String appId, String version) {
    }

    default void installApp(String appId, String version, H5AppInstallCallback callback) {
    }

    default void installApp(String appId, String version, boolean sync) {
    }

    default void downloadApp(String appId, String version, H5DownloadCallback callback) {
    }

    default void downloadApp(String appId, String version) {
    }

    default void downloadApp(String appId, String version, H5DownloadCallback callback, String from) {
    }

    default boolean isAvailable(String appId, String version) {
        return false;
    }

    default boolean isH5App(String appId) {
        return false;
    }

    default boolean isResourceApp(String appId) {
        return false;
    }

    default boolean isOffline(String appId) {
        return false;
    }

    default boolean isNebulaApp(String appId) {
        return false;
    }

    default String getWalletConfigNebulaVersion(String appId) {
        return null;
    }

    default String getPackageNick(String appId, String version) {
        return null;
    }

    default String getPackageNick(String appId) {
        return null;
    }

    default String getAppName(String appId) {
        return null;
    }

    default String getAppName(String appId, String version) {
        return null;
    }

    default String getAppDesc(String appId) {
        return null;
    }

    default String getIconUrl(String appId) {
        return null;
    }

    default String getIconUrl(String appId, String version) {
        return null;
    }

    default JSONObject getlaunchParams(String appId) {
        return null;
    }

    default String getConfigExtra(String appId) {
        return null;
    }

    default String getScene(String appId, String version) {
        return null;
    }

    default long getPackageSize(String appId, String version) {
        return 0;
    }

    default String getThirdPlatform(String appId, String version) {
        return null;
    }

    default void showOfflinePage(String appId, Bundle extras) {
    }

    default boolean isAutoInstall(String appId, String version) {
        return false;
    }

    default String getDownloadLocalPath(String appId, String version) {
        return null;
    }

    default void getAppFromServerWhenAppIsEmpty(String appId) {
    }

    default void offlineFromOpenPlat(String appId) {
    }

    default void clearResourceAppCache() {
    }

    default String getSlogan(String appId, String version) {
        return null;
    }
}
