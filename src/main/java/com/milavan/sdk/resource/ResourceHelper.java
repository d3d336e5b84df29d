/*
 * Singleton that prepares local resource files when init is called. It first copies a bundled
 * asset spreadsheet into the app's external downloads directory, once only. It then reads a config
 * entry whose page URL points to a zip, and uses the URL's last path segment as both version and
 * file name. When that version differs from the stored one, it starts a hidden DownloadManager
 * download and registers LoadCompleteReceiver. On completion the receiver unzips the archive into
 * the external files root, records the version, file name and success flag, and unregisters itself
 * through destroy, which uses the context saved by init.
 */
package com.milavan.sdk.resource;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.milavan.operate.CustomOperateConfig;
import com.milavan.operate.OperateSDK;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourceHelper {

    public static final String MINI_APP_FILE_EXCEL = "xiadanmoban.xlsx";

    private static final String SP_RESOURCE_FILE_NAME = "resourceFileName";
    public static final String SP_RESOURCE_VERSION_KEY = "resourceVersion";
    public static final String SP_RESOURCE_HAS_LOAD = "hasLoadResource";

    private Context mContext;
    private static ResourceHelper instance;

    private String mCurrentVersion;
    private long mRequestId;
    private LoadCompleteReceiver mCompleteReceiver;

    private ResourceHelper() {
    }

    /**
     * Creates the instance on the first call, with no locking.
     */
    public static ResourceHelper getInstance() {
        if (ResourceHelper.instance == null) {
            ResourceHelper.instance = new ResourceHelper();
        }
        return ResourceHelper.instance;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        // Kept so that destroy can later unregister the completion receiver with the same context
        // it was registered on.
        this.mContext = context;

        initMiniAppFile(context);

        CustomOperateConfig operateConfig = OperateSDK.getInstance().getCustomOperateConfig();
        String handleName = "resource-allocation";
        String key = "resource-allocation";
        // With a config domain "abc", both the handle name and the key become
        // "abc-resource-allocation"; otherwise both are "resource-allocation".
        if (operateConfig != null && !TextUtils.isEmpty(operateConfig.configCenterDomain)) {
            handleName = operateConfig.configCenterDomain + "-resource-allocation";
            key = operateConfig.configCenterDomain + "-resource-allocation";
        }
        ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(context, handleName, key);
        loadResource(context, configModel);

    }

    private void initMiniAppFile(Context context) {
        if (context == null) {
            return;
        }
        try {
            File downloadFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File excelFile = new File(downloadFile, MINI_APP_FILE_EXCEL);
            // The copy runs only when the file is absent and createNewFile has just made it. The
            // stream below opens in append mode, so writing into an existing file would duplicate
            // its content.
            if (!excelFile.exists()) {
                boolean fileExit = excelFile.createNewFile();
                if (fileExit) {
                    copyFileToExternal(context, excelFile);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyFileToExternal(Context context, File destFile) {
        if (context == null || context.getResources() == null || context.getResources().getAssets() == null) {
            return;
        }
        try {
            InputStream is = context.getResources().getAssets().open(MINI_APP_FILE_EXCEL);
            OutputStream os = new FileOutputStream(destFile, true);
            // Copies in 4 KB chunks until read returns -1 at the end of the asset.
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void loadResource(Context context, ConfigModel configModel) {
        if (context == null || configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
            //本地配置缺失或没读取到
            return;
        }
        String url = configModel.getPage_url();
        // The last path segment becomes the version, e.g. "a/b/res_3.zip" gives "res_3.zip".
        String[] resourceName = url.split("/");
        if (resourceName.length > 0) {
            mCurrentVersion = resourceName[resourceName.length - 1];
        }
        //已经下载过了
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String sp_version = preferences.getString(SP_RESOURCE_VERSION_KEY, "");
        // The version is stored only after a successful unzip, so a failed attempt downloads again
        // on the next init.
        if (!TextUtils.isEmpty(mCurrentVersion) && mCurrentVersion.equals(sp_version)) {
            return;
        }
        DownloadManager downloadManager = ContextCompat.getSystemService(context, DownloadManager.class);
        if (downloadManager == null) {
            return;
        }

        mCompleteReceiver = new LoadCompleteReceiver();
        // The receiver is registered before enqueue, so the completion broadcast cannot arrive
        // before anyone is listening.
        context.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The archive is saved under the version name in the app's external downloads directory,
        // and the receiver reads it from there.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, mCurrentVersion);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // The request id is kept so the receiver can ignore completion broadcasts for other
        // downloads.
        mRequestId = downloadManager.enqueue(request);
    }

    class LoadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null || mCurrentVersion == null) {
                return;
            }
            // Falls back to -1 when the broadcast carries no download id.
            long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeId == mRequestId) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                try {
                    File destFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + File.separator + mCurrentVersion);
                    File outFile = context.getExternalFilesDir(null);
                    if (outFile != null && destFile != null) {
                        ZipUtils.UnZipFolder(destFile.getAbsolutePath(), outFile.getAbsolutePath());//解压
                        // The stored file name drops the extension, e.g. "res_3.zip" becomes
                        // "res_3".
                        String downloadFile = mCurrentVersion.replace(".zip", "");
                        preferences.edit()
                                .putString(SP_RESOURCE_VERSION_KEY, mCurrentVersion)
                                .putString(SP_RESOURCE_FILE_NAME, downloadFile)
                                .putBoolean(SP_RESOURCE_HAS_LOAD, true)
                                .apply();
                    } else {
                        // On failure only the loaded flag is cleared. The previous version key is
                        // left unchanged.
                        preferences.edit()
                                .putBoolean(SP_RESOURCE_HAS_LOAD, false)
                                .apply();
                    }
                } catch (Exception e) {
                    preferences.edit()
                            .putBoolean(SP_RESOURCE_HAS_LOAD, false)
                            .apply();
                } finally {
                    // The receiver is unregistered after the matching completion, whether the
                    // unzip succeeded or failed.
                    destroy();
                }
            }
        }
    }

    /**
     * Does nothing if init never stored a context or no download was started.
     */
    public void destroy() {
        if (mContext != null && mCompleteReceiver != null) {
            mContext.unregisterReceiver(mCompleteReceiver);
        }
    }

}
