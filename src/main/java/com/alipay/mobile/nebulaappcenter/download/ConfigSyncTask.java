/*
 * Fetches tiny-app config files from a URL and merges their JSON into the stored config.
 * downloadGlobalConfig and downloadAppConfig each build a request from the config's "value" URL
 * and attach a callback, then pass both to addDownload. addDownload registers the callback per URL
 * in the shared static H5DownLoadCallBackList and runs a TaConfigDownloadTask on the "RPC"
 * executor. That task writes the file and calls every callback registered for the URL. Each
 * callback reads the file, merges it with the decrypted stored CDN configs, saves the result
 * persistently and in memory, and deletes the file. Cancelling and download-state queries are not
 * supported.
 */
package com.alipay.mobile.nebulaappcenter.download;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilesdk.storage.encryption.AlipaySecurityEncryptor;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadCallback;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.download.H5ExternalDownloadManager;
import com.alipay.mobile.nebula.appcenter.downloadImpl.H5DownLoadCallBackList;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulaappcenter.app.TaConfigManager;
import com.alipay.mobile.nebulaappcenter.config.TaConfigBeanUtils;
import com.alipay.mobile.nebulaappcenter.config.TaConfigDao;

import java.util.List;

/**
 * Implementation of {@link H5ExternalDownloadManager} that downloads tiny app config files
 */
public final class ConfigSyncTask implements H5ExternalDownloadManager {

    /**
     * Set by the constructor to a registered provider of the download-manager interface, or to
     * this instance when none is found.
     */
    private H5ExternalDownloadManager delegate;

    private String appId;

    public ConfigSyncTask(String appId) {
        this.appId = appId;
        // The provider lookup can return null, which the next check handles.
        this.delegate = H5Utils.getProvider(H5ExternalDownloadManager.class.getName());
        if (this.delegate == null) {
            H5Log.w("TaConfigDownloadManager", "get h5ExternalDownloadManager failed, use H5AppDownLoadImpl");
            this.delegate = this;
        }
    }

    @Override
    public final void addDownload(H5DownloadRequest request, H5DownloadCallback callback) {
        // Logs only when a request with a non-blank URL is given; a null request is ignored with
        // no callback.
        if (request != null && !TextUtils.isEmpty(request.getDownloadUrl())) {
            H5Log.d("TaConfigDownloadManager", "addDownload url " + request.getDownloadUrl());
        }
        if (request != null) {
            String downloadUrl = request.getDownloadUrl();
            // A URL of only whitespace also counts as empty. The failure, with code 9999, is
            // reported synchronously and nothing is scheduled.
            if (downloadUrl == null || "".equalsIgnoreCase(downloadUrl.trim())) {
                H5Log.d("TaConfigDownloadManager", "download url is empty");
                callback.onFailed(request, 9999, "download failed,the url is empty");
            } else {
                // Callbacks are stored per URL in a static shared list, so the list read below
                // holds this callback and any others already registered for the same URL. The task
                // notifies all of them.
                H5DownLoadCallBackList.registerCallback(request.getDownloadUrl(), callback);
                List<H5DownloadCallback> callbackList = null;
                if (request.getDownloadUrl() != null && H5DownLoadCallBackList.callbackData != null) {
                    callbackList = H5DownLoadCallBackList.callbackData.get(request.getDownloadUrl());
                }
                if (callbackList != null) {
                    // The download runs off the calling thread on the executor named "RPC".
                    H5Utils.getExecutor("RPC").execute(new TaConfigDownloadTask(request, callbackList));
                } else {
                    H5Log.d("TaConfigDownloadManager", "callbackList==null");
                }
            }
        }
    }

    @Override
    public final void cancel(String downloadUrl) { /*ignore*/ }

    @Override
    public final boolean isDownloading(String downloadUrl) {
        // Always reports false, whatever the URL.
        return false;
    }

    /**
     * The URL is taken from the "value" field of globalConfig. The fixed app id "globalConfig"
     * marks the request as global.
     */
    public final void downloadGlobalConfig(JSONObject globalConfig, final String globalSeed) {
        H5DownloadRequest request = new H5DownloadRequest();
        request.setAppId("globalConfig");
        request.setDescription("Tiny App Config Download");
        request.setTitle("Tiny App Config Download");
        request.setDownloadUrl(H5Utils.getString(globalConfig, "value"));
        // Gives names like "globalConfig-" plus the URL's MD5. The same URL therefore maps to the
        // same file, which the task reuses if it already exists.
        request.setFileName(buildFileName("globalConfig", H5Utils.getString(globalConfig, "value")));
        H5DownloadCallback callback = new H5DownloadCallback() {
            @Override
            public final void onFinish(H5DownloadRequest downloadRequest, String downloadPath) {
                // Nothing happens when the reported path does not exist.
                if (H5FileUtil.exists(downloadPath)) {
                    if (downloadRequest != null && !TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
                        H5Log.d("TaConfigDownloadManager", "downLoadGlobalFile onFinish url " + downloadRequest.getDownloadUrl());
                    }
                    String globalString = H5FileUtil.read(downloadPath);
                    // An empty file or empty JSON returns early, leaving the stored config
                    // unchanged and the downloaded file in place.
                    if (TextUtils.isEmpty(globalString)) {
                        return;
                    }
                    JSONObject newConfigs = H5Utils.parseObject(globalString);
                    if (newConfigs == null || newConfigs.isEmpty()) {
                        return;
                    }
                    TaConfigDao taConfigDao = TaConfigDao.getInstance();
                    // The stored CDN configs are kept encrypted, so they are decrypted before
                    // merging with the new object.
                    String originalConfigs = AlipaySecurityEncryptor.decryptString(taConfigDao.getGlobalConfig().getCdnConfigs());
                    JSONObject result = TaConfigBeanUtils.mergeDirectConfigs(originalConfigs, newConfigs);
                    // If the merge yields null, the raw downloaded text is saved as is.
                    if (result != null) {
                        globalString = result.toJSONString();
                    }
                    // The persistent copy is written with the seed, then the in-memory copy is
                    // updated so readers see the new config at once.
                    TaConfigManager.getInstance().saveGlobalConfigs(globalString, globalSeed);
                    TaConfigManager.getInstance().saveGlobalConfigsMem(globalString);
                    // The file is deleted because the task treats an existing file of the same
                    // name as an already finished download. Keeping it would stop later syncs from
                    // fetching the URL again.
                    if (H5FileUtil.exists(downloadPath) && !downloadPath.equals(".")) {
                        H5FileUtil.delete(downloadPath);
                    }
                }
            }

            @Override
            public final void onFailed(H5DownloadRequest downloadRequest, int errcode, String errMsg) {
                // The base callback runs first; this override only adds logging.
                super.onFailed(downloadRequest, errcode, errMsg);
                if (downloadRequest != null && !TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
                    H5Log.d("TaConfigDownloadManager", "downLoadGlobalFile onFailed url " + downloadRequest.getDownloadUrl());
                }
            }
        };
        addDownload(request, callback);
    }

    /**
     * Returns "" when either part is empty. The task then falls back to the last path segment of
     * the URL as the file name.
     */
    private static String buildFileName(String prefix, String url) {
        if (TextUtils.isEmpty(prefix) || TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(prefix);
        stringBuffer.append("-");
        stringBuffer.append(H5SecurityUtil.getMD5(url));
        return stringBuffer.toString();
    }

    /**
     * The appId parameter, not the field, names the request and the file, and selects the stored
     * config to merge into.
     */
    public final void downloadAppConfig(final String appId, JSONObject appConfig, final String appxSeed,
                                        final String globalVersion) {
        H5DownloadRequest request = new H5DownloadRequest();
        request.setAppId(appId);
        request.setDescription("Tiny App Config Download");
        request.setTitle("Tiny App Config Download");
        request.setDownloadUrl(H5Utils.getString(appConfig, "value"));
        request.setFileName(buildFileName(appId, H5Utils.getString(appConfig, "value")));
        H5DownloadCallback callback = new H5DownloadCallback() {
            @Override
            public final void onFinish(H5DownloadRequest downloadRequest, String downloadPath) {
                if (H5FileUtil.exists(downloadPath)) {
                    if (downloadRequest != null && !TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
                        H5Log.d("TaConfigDownloadManager", "downLoadAppConfigFile onFailed url " + downloadRequest.getDownloadUrl());
                    }
                    String configString = H5FileUtil.read(downloadPath);
                    if (TextUtils.isEmpty(configString)) {
                        return;
                    }
                    JSONObject newConfigs = H5Utils.parseObject(configString);
                    // Unlike the global flow, an empty parsed object skips only the save; the file
                    // is still deleted below.
                    if (newConfigs != null && !newConfigs.isEmpty()) {
                        TaConfigDao taConfigDao = TaConfigDao.getInstance();
                        String originalConfigs = AlipaySecurityEncryptor.decryptString(taConfigDao.getTaConfig(appId).getCdnConfigs());
                        JSONObject result = TaConfigBeanUtils.mergeDirectConfigs(originalConfigs, newConfigs);
                        // The merge result is used only when it is non-null and non-empty;
                        // otherwise the downloaded text is saved.
                        if (result != null && !result.isEmpty()) {
                            configString = result.toJSONString();
                        }
                        TaConfigManager.getInstance().saveAppCdnConfigs(appId, configString, appxSeed, globalVersion);
                        // The saved string is parsed again to fill the in-memory cache for this
                        // app and global version.
                        TaConfigManager.getInstance()
                                .saveAppCdnConfigsMem(appId, H5Utils.parseObject(configString), globalVersion);
                    }
                    if (H5FileUtil.exists(downloadPath) && !downloadPath.equals(".")) {
                        H5FileUtil.delete(downloadPath);
                    }
                }
            }

            @Override
            public final void onFailed(H5DownloadRequest downloadRequest, int errcode, String errMsg) {
                super.onFailed(downloadRequest, errcode, errMsg);
                if (downloadRequest != null && !TextUtils.isEmpty(downloadRequest.getDownloadUrl())) {
                    H5Log.d("TaConfigDownloadManager", "downLoadGlobalFile onFailed url " + downloadRequest.getDownloadUrl());
                }
            }
        };
        // Registration and scheduling follow the same path as the global config.
        addDownload(request, callback);
    }

}
