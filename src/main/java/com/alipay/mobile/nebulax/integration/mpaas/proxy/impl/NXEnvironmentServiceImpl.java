/*
 * Answers the kernel's environment queries, mostly by passing them on to host framework helpers.
 * These cover the application context and top activity, lite process id, background state,
 * resources, url opening, version, product id and language. A few values are worked out here:
 * fixed platform and app names, an appId read from start-app scheme urls, a mapping of numeric
 * platform codes, and the choice and creation of a shared storage folder. The class keeps no state
 * apart from its log tag, so its methods can be called in any order.
 */
package com.alipay.mobile.nebulax.integration.mpaas.proxy.impl;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityHelper;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.liteprocess.LiteProcessApi;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulax.integration.internal.Utils;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class NXEnvironmentServiceImpl implements RVEnvironmentService {
    public static final String TAG = "NebulaX.AriverInt:RVEnvironmentService";

    @Override
    public String defaultPlatform() {
        return "AP";
    }

    @Override
    public String getAppGroup() {
        return "AliApp";
    }

    @Override
    public String getAppName() {
        return "AP";
    }

    @Override
    public String getAppRegion() {
        // No region is reported, and the currency below is null as well.
        return null;
    }

    @Override
    public String getAppCurrency() {
        return null;
    }

    @Override
    public Application getApplicationContext() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().getTopActivity();
    }

    @Override
    public int getLpid() {
        return LiteProcessApi.getLpid();
    }

    @Override
    public boolean isBackgroundRunning() {
        return ActivityHelper.isBackgroundRunning();
    }

    @Override
    public Resources getResources(String packageName) {
        return Utils.getResources(packageName);
    }

    @Override
    public void openUrl(String url) {
        H5Utils.openUrl(url);
    }

    @Override
    public String extractAppIdFromUrl(String url) {
        // Only urls that start with one of the five start-app scheme prefixes are parsed. The
        // match is case-sensitive, so only the startapp and startApp spellings in the list work.
        // Example: such a prefix followed by ?appId=X gives X; any other url, or one without an
        // appId parameter, gives null.
        String appId = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("alipays://platformapi/startapp") ||
                url.startsWith("alipays://platformapi/startApp") ||
                url.startsWith("alipaymo://platformapi/startapp") ||
                url.startsWith("alipay://platformapi/startapp") ||
                url.startsWith("alipay://platformapi/startApp")) {
            Uri uri = UrlUtils.parseUrl(url);
            if (uri != null) {
                appId = uri.getQueryParameter("appId");
            }
        }
        return appId;
    }

    @Override
    public String getProductVersion() {
        return Utils.getClientVersion();
    }

    @Override
    public String getProductId() {
        String productId = "";
        // Any failure while reading the log context leaves the empty default instead of throwing.
        try {
            productId = LoggerFactory.getLogContext().getProductId();
        } catch (Throwable t) {
        }
        return productId;
    }

    @Override
    public String convertPlatform(String platform) {
        // Code "1" maps to AP and "2" maps to TB; any other value, null included, gives null.
        if ("1".equals(platform)) {
            return "AP";
        } else if ("2".equals(platform)) {
            return "TB";
        } else {
            return null;
        }
    }

    @Override
    public String getAppExternalStoragePath() {
        // The shared external root is used when it is mounted and both readable and writable.
        // Otherwise the app's own external files dir is used, or its internal files dir when that
        // is unavailable.
        File appFilesDir = getApplicationContext().getExternalFilesDir(null);
        if (appFilesDir == null) {
            appFilesDir = getApplicationContext().getFilesDir();
        }
        // Example: with no writable shared storage and no external files dir, the root is the
        // internal files dir, and the result is that dir plus .ARIVER_COMMON_STORAGE.
        String rootPath = isExternalStorageWritable() ? Environment.getExternalStorageDirectory().getPath() :
                appFilesDir.getPath();
        String storagePath = NXResourceUtils.combinePath(rootPath, ".ARIVER_COMMON_STORAGE");
        // If the folder is missing and mkdirs fails, the bare root path is returned instead.
        if (!FileUtils.exists(storagePath)) {
            boolean success = FileUtils.mkdirs(storagePath, false);
            if (!success) {
                return rootPath;
            }
        }
        RVLogger.d(TAG, " storagePath " + storagePath + " rootpath " + rootPath);
        return storagePath;
    }

    @Override
    public int getAppLayoutDirection() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        // The result is always 0, left to right, at every SDK level.
        return 0; // LayoutDirection.LTR
    }

    /**
     * Checks if external storage is available for read and
     * write
     */
    private static boolean isExternalStorageWritable() {
        // An exception while probing the storage counts as not writable.
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File rootFile = Environment.getExternalStorageDirectory();
                return rootFile.canRead() && rootFile.canWrite();
            }
            return false;
        } catch (Exception e) {
            RVLogger.w(TAG, "using external storage occurs error " + e.getMessage());
        }
        return false;
    }

    @Override
    public String getAppLanguage() {
        // An empty string is returned when the locale helper throws.
        try {
            return LocaleHelper.getInstance().getAlipayLocaleDes();
        } catch (Throwable t) {
            RVLogger.e(TAG, "getAppLanguage exception", t);
        }
        return "";
    }
}
