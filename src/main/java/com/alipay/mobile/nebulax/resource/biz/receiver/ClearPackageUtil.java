/*
 * Cleans up an app resource cache on disk and records when each cleanup last ran.
 * clearUnusedAppPackage is the entry point: it reads the "h5_enableClearAppPkg" JSON config and
 * checks a stored timestamp. If allowed, it deletes stale downloaded package files and expired
 * unzipped install directories, then always attempts the separate data-directory move. Each
 * cleanup keeps its own millisecond timestamp in NXResourceSharedPref, and the first check only
 * records the time, so nothing is cleared on the first pass. calcDownloadAmrSize is independent:
 * it sums the sizes of the download directory's files on a background thread, throttled by its own
 * stored time.
 */
package com.alipay.mobile.nebulax.resource.biz.receiver;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.appcenter.H5BaseApp;
import com.alipay.mobile.nebula.appcenter.download.H5DownloadRequest;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.util.H5ZExternalFile;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5SharedPreUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5WalletWrapper;
import com.alipay.mobile.nebulaappcenter.app.H5App;
import com.alipay.mobile.nebulaappcenter.app.H5NebulaDBService;
import com.alipay.mobile.nebulaappcenter.config.AppConfigCache;
import com.alipay.mobile.nebulaappcenter.config.AppConfigStorage;
import com.alipay.mobile.nebulax.resource.api.NXResourcePathProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.process.ProcessLock;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppInfoStorage;
import com.alipay.mobile.nebulax.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClearPackageUtil {

    private static final String TAG = "NebulaX.AriverRes:ClearPackageUtil";

    /**
     * Set only while clearPackages runs; a call that sees it set returns without doing any work.
     */
    private static boolean sClearing = false;

    /**
     * The finally block resets the flag even when clearPackages throws, so a failed run does not
     * block later calls.
     */
    public static void clearUnusedAppPackage() {
        if (sClearing) {
            RVLogger.d(TAG, "not clear because sClearing.");
            return;
        }
        sClearing = true;
        try {
            clearPackages();
        } finally {
            sClearing = false;
        }
    }

    private static void clearPackages() {
        // Without a registered RVAppInfoManager nothing runs, including the data-directory step at
        // the end.
        if (RVProxy.get(RVAppInfoManager.class) == null) {
            return;
        }

        // Expected JSON keys: "amr" and "unzip" are YES/NO switches, and "unzipT" and "checkT" are
        // in seconds. When a key is absent or not positive, the defaults of 50 days to expiry and
        // 7 days between runs apply.
        String enableClearPkgStr = NXResourceUtils.getConfig("h5_enableClearAppPkg");
        boolean clearAmr = false;
        long clearUnzipTime = TimeUnit.DAYS.toMillis(50);
        long checkTime = TimeUnit.DAYS.toMillis(7);
        boolean clearPkg = false;

        if (!TextUtils.isEmpty(enableClearPkgStr)) {
            JSONObject config = JSONUtils.parseObject(enableClearPkgStr);
            if (config != null) {
                clearAmr = "YES".equalsIgnoreCase(JSONUtils.getString(config, "amr"));
                clearPkg = "YES".equalsIgnoreCase(JSONUtils.getString(config, "unzip"));

                // Both numbers are parsed in one try block, so if "unzipT" fails to parse,
                // "checkT" is never read and checkTime stays at 7 days.
                try {
                    // For example, "86400" becomes 86,400,000 ms, which is one day. A value of
                    // zero or below leaves the 50-day default.
                    int unzipTime = Integer.parseInt(JSONUtils.getString(config, "unzipT"));
                    if (unzipTime > 0) {
                        // to mills
                        clearUnzipTime =  TimeUnit.SECONDS.toMillis(unzipTime);
                    }

                    int interval = Integer.parseInt(JSONUtils.getString(config, "checkT"));
                    if (interval > 0) {
                        // to mills
                        checkTime = TimeUnit.SECONDS.toMillis(interval);
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }

        // This is evaluated even when both switches are off. On the first ever call it writes the
        // current time and returns false.
        boolean enableClearAppPkg = isAppPkgClearDue(checkTime);

        RVLogger.d(TAG, "clearAmr : " + clearAmr + " clearUnzipTime : " + clearUnzipTime + " checkTime : " + checkTime + " enableClear : " + enableClearAppPkg);

        if (clearAmr && enableClearAppPkg) {
            clearUnusedDownloadAmr();
        }

        if (clearPkg && enableClearAppPkg) {
            // clear app unzip package
            clearExpiredUnzipPackages(clearUnzipTime);
        }

        // The timestamp is refreshed only when some cleanup actually ran. With both switches off,
        // the old time stays, so enabling a switch later clears on the next call.
        if (enableClearAppPkg && (clearAmr || clearPkg)) {
            // update tag
            saveClearTime("NX_KEY_DELETE_PACKAGE_TIME");
        }

        // clear webApp data dir
        clearDataDir();
    }

    /**
     * Moves every entry of the external "nebulaDownload/downloads" directory into the download
     * path. Entries that cannot be moved are deleted instead, so the source directory ends up
     * emptied.
     */
    private static void clearDataDir() {
        if (RVProxy.get(RVAppInfoManager.class) == null) {
            return;
        }

        String configStr = NXResourceUtils.getConfigWithProcessCache("h5_clearDataDirTime");
        if (TextUtils.isEmpty(configStr)) {
            return;
        }

        // The config value is in seconds. For example, 3600 gives 3,600,000 ms between runs.
        int delayTime = Integer.parseInt(configStr);
        if (delayTime <= 0) {
            return;
        }

        long delayTimeMills = TimeUnit.SECONDS.toMillis(delayTime);
        if (!isDataDirClearDue(delayTimeMills)) {
            return;
        }

        // If the destination directory is unusable, the method returns before saving the
        // timestamp, so the next call tries again.
        String amrPath = H5DownloadRequest.getAlipayAmrDownloadPath(H5Utils.getContext());
        // check external sdcard
        if (H5DownloadRequest.testDirCanUse(amrPath)) {
            H5DownloadRequest.markenableAlipayAmrPath();
        } else {
            return;
        }

        // The time is saved before the moves, so the interval counts from this attempt whether or
        // not the moves succeed.
        saveClearTime("NX_KEY_DELETE_DATA_DIR_TIME");

        // 下载到用户目录的webApp的文件
        H5ZExternalFile dataDir = new H5ZExternalFile(H5Utils.getContext(), "nebulaDownload", "downloads");
        // The entry list is read again in the loop below, so an entry added or removed in between
        // is handled there.
        if (!dataDir.exists() || dataDir.listFiles().length <= 0) {
            return;
        }

        for (File src : dataDir.listFiles()) {
            if (!src.exists()) {
                continue;
            }
            // The ProcessLock is held on each entry across its move or delete, and released after
            // it.
            ProcessLock lock = new ProcessLock(src);
            lock.lock();
            boolean success = H5FileUtil.move(src.getAbsolutePath(), amrPath + File.separator + src.getName());
            RVLogger.w(TAG, "clear file: " + src.getAbsolutePath() + "success " + success);
            if (!success) {
                H5FileUtil.delete(src);
            }
            lock.unlock();
        }
    }

    /**
     * Collects the local download paths of the highest version of every app from both app-info
     * stores. It then deletes each entry in the download root whose absolute path is not in that
     * list.
     */
    private static void clearUnusedDownloadAmr() {
        Map<String, AppModel> allHighAppInfoMap = AppInfoStorage.getInstance().getAllHighestAppInfo();
        if (allHighAppInfoMap == null || allHighAppInfoMap.isEmpty()) {
            return;
        }
        List<String> highPkgList = new ArrayList<>();
        for (Map.Entry<String, AppModel> entry : allHighAppInfoMap.entrySet()) {
            AppModel appInfo = entry.getValue();
            if (appInfo != null) {
                highPkgList.add(InternalUtils.getDownloadFile(appInfo).getAbsolutePath());
            }
        }
        // H5NebulaDBService
        Map<String, AppInfo> allHigAppInfoMap = H5NebulaDBService.getInstance().getAllHighestAppInfo();
        // If this second store is empty, the method returns before deleting anything, even though
        // the first list may be filled.
        if (allHigAppInfoMap == null || allHigAppInfoMap.isEmpty()) {
            H5Log.d(TAG, "allHigAppInfoMap == null");
            return;
        }

        for (Map.Entry<String, AppInfo> entry : allHigAppInfoMap.entrySet()) {
            AppInfo appInfo = entry.getValue();
            if (appInfo != null) {
                // AppInfo -> H5App
                H5BaseApp app = new H5App();
                app.setAppInfo(appInfo);
                highPkgList.add(app.getDownloadLocalPath());
            }
        }

        String downloadAmrPath = RVProxy.get(NXResourcePathProxy.class).getDownloadRootPath(NXResourceUtils.getAppContext());
        // Deletion only happens under a root whose path contains "nebulaDownload", which keeps the
        // sweep away from any other directory.
        if(highPkgList.size() == 0|| TextUtils.isEmpty(downloadAmrPath) || !downloadAmrPath.contains("nebulaDownload")) {
            RVLogger.d(TAG, "empty return, downloadAmrPath : " + downloadAmrPath);
            return;
        }
        File downloadDirectory = new File(downloadAmrPath);
        if(!downloadDirectory.isDirectory()) {
            RVLogger.d(TAG, downloadAmrPath +" downloadDirectory is not Directory");
            return;
        }
        List<String> deleteAmrList = new ArrayList<>();
        File[] innerFiles = downloadDirectory.listFiles();
        if(innerFiles == null || innerFiles.length == 0) {
            return;
        }

        for(File file : innerFiles) {
            deleteAmrList.add(file.getAbsolutePath());
        }

        if(deleteAmrList.size() == 0) {
            return;
        }

        // Matching is an exact string comparison of absolute paths. Paths containing
        // "directory_monitor" skip both the list check and the ClearAmrUtil check.
        for(String path : deleteAmrList) {
            // 兼容AI包下载的方式，AI包不删除
            if (path.contains("directory_monitor")) {
                continue;
            }

            if(!highPkgList.contains(path)) {
                RVLogger.d(TAG,"delete amr : " + path);
                FileUtils.delete(path);
            }

            // 已经卸载掉的AI相关的Amr，要清掉
            if (ClearAmrUtil.canDelete(path)) {
                RVLogger.d(TAG, "ai delete amr: " + path);
                FileUtils.delete(path);
            }
        }
    }

    /**
     * Each child of the install root is treated as an app directory named by its appId, with one
     * subdirectory per version. The newest lastModified among those versions decides whether the
     * whole app directory has expired.
     */
    private static void clearExpiredUnzipPackages(long clearUnzipTime) {
        String installDirectory =  InternalUtils.getInstallRootPath2();
        if(TextUtils.isEmpty(installDirectory)) {
            return;
        }

        List<String> deleteInstallList = new ArrayList<>();
        File installDirectoryFile = new File(installDirectory);
        if(!installDirectoryFile.isDirectory()) {
            RVLogger.d(TAG, "[clearAppUnzipPackage] " + installDirectory +" installDirectory is not Directory");
            return;
        }
        File[] appDirList = installDirectoryFile.listFiles();
        if(appDirList == null || appDirList.length == 0) {
            return;
        }
        for(File appDir : appDirList) {
            if(appDir == null || !appDir.isDirectory()) {
                // skip invalid app directory
                continue;
            }

            // If listFiles returns null, this stays -1, and -1 plus clearUnzipTime is always in
            // the past, so that app counts as expired.
            long recentLastModified = -1;

            File[] versionDirList = appDir.listFiles();
            if(versionDirList != null) {
                // An empty app directory is queued for deletion, but its stored records are left
                // untouched.
                if(versionDirList.length <= 0) {
                    // add empty pkg first
                    H5Log.d(TAG, "[clearAppUnzipPackage] add empty :" + appDir);
                    deleteInstallList.add(appDir.getAbsolutePath());
                    continue;
                } else {
                    if(versionDirList[0] != null) {
                        recentLastModified = versionDirList[0].lastModified();
                    }
                    if(versionDirList.length > 1) {
                        for (int i = 1; i < versionDirList.length; i++) {
                            File versionDir = versionDirList[i];
                            if(versionDir == null) {
                                // skip invalid version directory
                                continue;
                            }
                            long tempLastModified = versionDir.lastModified();
                            if (tempLastModified > recentLastModified) {
                                recentLastModified = tempLastModified;
                            }
                        }
                    }
                }
            }

            //recentLastModified为app包内最近一个版本更新时间
            if (recentLastModified + clearUnzipTime < System.currentTimeMillis()) {
                // need delete unzip package
                H5Log.d(TAG, "[clearAppUnzipPackage] add expired (lastModified: " + appDir.lastModified() + ") " + appDir);
                // For example, a newest version modified 60 days ago, with the 50-day default,
                // passes the check above and is queued.
                deleteInstallList.add(appDir.getAbsolutePath());

                // Stored app info, status and config are removed unless
                // "nebulax_clearAndDeleteAllAppInfo" is set to NO (the default is YES). This
                // happens during the scan, before any files are deleted.
                boolean clearAppInfo =
                    !"NO".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("nebulax_clearAndDeleteAllAppInfo", "YES"));
                if (clearAppInfo) {
                    String appId = appDir.getName();
                    AppInfoStorage.getInstance().deleteAllAppInfo(appId);
                    AppStatusStorage.getInstance().clearStatus(appId);
                    AppConfigCache.getInstance().remove(appId);
                    AppConfigStorage.getInstance().remove(appId);
                }
            }
        }

        if(deleteInstallList.size() == 0) {
            RVLogger.d(TAG,"[clearAppUnzipPackage] deleteInstallList is Empty");
            return;
        }
        // Directories are deleted only after the whole scan, so the install root is not changed
        // while it is being listed.
        for(String deleteInstallDir : deleteInstallList) {
            RVLogger.d(TAG, "[clearAppUnzipPackage] delete installPkg : " + deleteInstallDir);
            FileUtils.delete(deleteInstallDir);
        }
        return;
    }

    /**
     * Returns true only when more than checkTime has passed since the stored time. For example, a
     * run 8 days ago with a 7-day checkTime gives true, and exactly 7 days gives false. A stored
     * value that does not parse leaves lastTime at 0, which yields false.
     */
    private static boolean isAppPkgClearDue(long checkTime) {
        long lastTime = 0;
        long currTime = 0;

        String lastTimeString = NXResourceSharedPref.getString("NX_KEY_DELETE_PACKAGE_TIME", null);
        boolean firstClear = TextUtils.isEmpty(lastTimeString);
        if (!firstClear) {
            try {
                lastTime = Long.parseLong(lastTimeString);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }

            currTime = System.currentTimeMillis();

            RVLogger.d(TAG, "enableClearAppPkg currentTime : " + currTime + " lastTime : " + lastTime);
        }

        if (firstClear) {
            saveClearTime("NX_KEY_DELETE_PACKAGE_TIME");
            return false;
        } else {
            return lastTime > 0 && (currTime - lastTime > checkTime);
        }
    }

    /**
     * Same rule as isAppPkgClearDue, but it keys on the data-directory timestamp, so the two
     * schedules run independently.
     */
    private static boolean isDataDirClearDue(long checkTime) {
        long lastTime = 0;
        long currTime = 0;

        String lastTimeString = NXResourceSharedPref.getString("NX_KEY_DELETE_DATA_DIR_TIME", null);
        boolean firstClear = TextUtils.isEmpty(lastTimeString);

        if (!firstClear) {
            try {
                lastTime = Long.parseLong(lastTimeString);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }

            currTime = System.currentTimeMillis();

            RVLogger.d(TAG, "enableClearDataDir currentTime : " + currTime + " lastTime : " + lastTime);
        }

        if (firstClear) {
            saveClearTime("NX_KEY_DELETE_DATA_DIR_TIME");
            return false;
        } else {
            return lastTime > 0 && (currTime - lastTime > checkTime);
        }
    }

    /**
     * Stores the current time in epoch milliseconds as a string, the format that the two due
     * checks parse back.
     */
    private static void saveClearTime(String key) {
        long clearPkgTime = System.currentTimeMillis();
        RVLogger.d(TAG, "save clearPkgTime : " + clearPkgTime);
        NXResourceSharedPref.setString(key, String.valueOf(clearPkgTime));
    }

    /**
     * The interval comes from "checkInterval" in the same config and is compared directly against
     * milliseconds, with a default of one day. A stored value of -1 is treated as never
     * calculated, which allows the first run.
     */
    public static void calcDownloadAmrSize() {
        long checkInterval = TimeUnit.DAYS.toMillis(1);
        String clearTimeStr = H5WalletWrapper.getConfigWithProcessCache("h5_enableClearAppPkg");
        if (!TextUtils.isEmpty(clearTimeStr)) {
            JSONObject json = H5Utils.parseObject(clearTimeStr);
            if (json != null) {
                checkInterval = H5Utils.getLong(json, "checkInterval", checkInterval);
            }
        }

        long lastCalcTime = H5SharedPreUtil.getLongData("lastCalcDownloadAmrSizeTime");
        long current = System.currentTimeMillis();
        if (lastCalcTime != -1 && (current - lastCalcTime < checkInterval)) {
            H5Log.d(TAG, "not calc the amr size because of interval");
            return;
        }

        // The time is saved before the background task starts, so a task that fails still counts
        // as a run for throttling.
        H5SharedPreUtil.saveLongData("lastCalcDownloadAmrSizeTime", current);

        H5Utils.runNotOnMain("IO", new Runnable() {
            @Override
            public void run() {
                String downloadDir = H5DownloadRequest.getDefaultDownloadDir(H5Utils.getContext());
                File downloadDirectory = new File(downloadDir);
                if(!downloadDirectory.isDirectory()) {
                    H5Log.d(TAG, downloadDir +" downloadDirectory is not Directory");
                    return;
                }
                File[] innerFiles = downloadDirectory.listFiles();
                if(innerFiles == null || innerFiles.length == 0) {
                    return;
                }

                long downloadSize = 0;
                // Only regular files at the top level are summed, in bytes. Subdirectories and
                // their contents are not counted.
                for(File file : innerFiles) {
                    if (file != null && file.isFile()) {
                        downloadSize += file.length();
                    }
                }

                // 保存下载文件夹的大小
                H5SharedPreUtil.saveLongData("download_amr_dir_size", downloadSize);
            }
        });
    }

}
