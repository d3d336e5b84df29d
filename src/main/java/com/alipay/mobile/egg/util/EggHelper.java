/*
 * Provides the egg module's persisted key-value settings, its on-disk cache locations, a display
 * time-window check and image path building. Each setting key is prefixed with the value from
 * getUserIdForCache and stored in one named APSharedPreferences group, committing after every
 * write or removal. Cache paths are resolved from external storage when it is available and from
 * the app cache directory otherwise. The chosen root is then memoized in sEggRootCachePath, so
 * later calls reuse the first result. getEggImagePath builds on this root, creating the folder on
 * demand.
 */
package com.alipay.mobile.egg.util;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.beehive.util.Logger;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.ExternalStorageUtil;
import com.alipay.mobile.egg.EggEffectGroup;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.util.Date;

public class EggHelper {
    public static final String EGG_CONFIG_VERSION = "egg_config_version_pb";
    public static final String EGG_CONFIG_NEXT_VERSION = "egg_config_next_version_pb";
    public static final String EGG_CONFIG_LIST = "egg_config_list_pb";
    public static final String EGG_CONFIG_FLODER = "eggconfig";
    public static final String TAG = "EggMgr";
    public static final int EGG_DEFAULT_DURATION = 5000;
    public static String sEggRootCachePath;
    /**
     * Fetched anew on each access from the application context, using a fixed preferences group
     * name.
     */
    private static APSharedPreferences getAPSharedPreferences() {
        return SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getMicroApplicationContext().getApplicationContext(), "com.alipay.mobile.egg");
    }
    public static int DEFAULT_YEAR = 70;
    /**
     * The key is prefixed before writing, and commit runs after each single put, so every
     * setString persists immediately.
     */
    public static void setString(String key, String value) {
        String userId = getUserIdForCache();
        getAPSharedPreferences().putString(userId + key, value);
        getAPSharedPreferences().commit();
    }

    /**
     * A missing key yields "", which callers such as the version parsing in SyncCallbackImpl treat
     * as no value.
     */
    public static String getString(String key) {
        String userId = getUserIdForCache();
        return getAPSharedPreferences().getString(userId +key, "");
    }

    public static void remove(String key) {
        String userId = getUserIdForCache();
        getAPSharedPreferences().remove(userId + key);
        getAPSharedPreferences().commit();
    }

    /**
     * Ensures the cached root folder exists before returning it; if anything throws along the way,
     * null is returned instead of a path.
     */
    public static String getEggRootFolderPath() {
        String pathString = null;
        try {
            StringBuilder path = new StringBuilder();
            path.append(getEmoiCacheFullPath());

            File cacheRoot = new File(path.toString());
            if (!cacheRoot.exists()) {
                cacheRoot.mkdirs();
            }
            pathString = path.toString();

        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("egg", e);
        }
        return pathString;
    }

    /**
     * Computed once and kept in the static sEggRootCachePath; later calls return the stored string
     * even if the folders change. The egg cache root is preferred, the app cache directory is the
     * fallback, and a trailing separator is added, so "/a/eggconfig/eggconfig" becomes
     * "/a/eggconfig/eggconfig/".
     */
    public static String getEmoiCacheFullPath() {
        String eggRootCachePath = sEggRootCachePath;
        if (eggRootCachePath == null) {
            String cacheRootPath = null;
            File cacheDir = getEggCacheRootFile();
            if (cacheDir == null) {
                cacheDir = LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir();
            }
            cacheRootPath = cacheDir.getAbsolutePath();
            sEggRootCachePath = cacheRootPath;
            if (cacheRootPath != null && !cacheRootPath.endsWith(File.separator)) {
                sEggRootCachePath += File.separator;
            }
            eggRootCachePath = sEggRootCachePath;
        }

        return eggRootCachePath;

    }

    /**
     * Builds a folder named EGG_CONFIG_FLODER nested inside another of the same name under the
     * cache directory, creating each level only when missing. If either level can't be created,
     * the plain cache directory from getCacheDir is returned instead.
     */
    public static File getEggCacheRootFile() {
        File cacheRootFile = null;
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        File cacheDir = getCacheDir(ctx);
        File configCacheDir = new File(cacheDir, EGG_CONFIG_FLODER);
        if (configCacheDir.exists() || configCacheDir.mkdir()) {

            File modelCacheDir =  new File(configCacheDir, EGG_CONFIG_FLODER);
            // 如果modelCacheDir存在或创建成功
            if (modelCacheDir.exists() || modelCacheDir.mkdir()) {
                //模型路径创建成功，给cacheRootFile赋值
                cacheRootFile = modelCacheDir;
            }

        }

        if (cacheRootFile == null) {
            cacheRootFile = cacheDir;

        }
        return cacheRootFile;
    }

    /**
     * 获取缓存路径
     */
    public static File getCacheDir(Context context) {
        File cacheDir = null;
        String sdcardPath = getExternalStoragePath(context);
        if (!TextUtils.isEmpty(sdcardPath)) {
            cacheDir = new File(sdcardPath, "/alipay/" + context.getApplicationInfo().packageName + "/");
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir != null  && !cacheDir.exists()) {
            // create cache directory if needed.
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * 判断SD卡是否存在，卸载状态
     */
    public static boolean isExternalStorageAvailable(Context context) {
        File esRootCacheDir = ExternalStorageUtil.getESRootDir(context);
        if (esRootCacheDir != null && esRootCacheDir.isDirectory()) {
            Logger.w(TAG, "isExternalStorageAvailable, cacheDir=" + esRootCacheDir.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * 根据时间段判断是否显示
     */
    public static boolean isAtTime(EggEffectGroup group) {
        Date startTime = group.getStartTime();
        Date endTime = group.getEndTime();
        long curTime = System.currentTimeMillis();
        if (startTime == null || endTime == null) {
            return true;
        } else {
            if ((startTime.getTime() <= curTime) && (curTime <= endTime.getTime())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 判断SD卡上的文件是否存在
     *
     * @param strFile SD卡的文件路径
     * @return 存在返回true, 否则返回false
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 拼接图片名称
     */
    public static String getEggImagePath(String imgName) {
        return getEggRootFolderPath() + imgName + ".png";
    }

    /**
     * 获取当前SDCARD地址
     * @param context context
     * @return String
     */
    public static String getExternalStoragePath(Context context) {
        File esRootCacheDir = ExternalStorageUtil.getESRootDir(context);
        String cacheDir = "";
        if (esRootCacheDir != null && esRootCacheDir.isDirectory()) {
            Logger.w(TAG, "getExternalStoragePath, cacheDir=" + esRootCacheDir.getAbsolutePath());
            cacheDir = esRootCacheDir.getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * Returns a fixed string, so every key stored through this class carries the same prefix.
     */
    public static String getUserIdForCache(){
        return "CACHE-USERID";
    }
}
