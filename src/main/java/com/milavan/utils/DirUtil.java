/*
 * Works out one base directory for the app on external storage and derives fixed subdirectories
 * from it. Each getter creates its directory on every call before returning the path. The
 * subdirectory getters call getAppBaseDir first, so they use its fallback order.
 */
package com.milavan.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DirUtil {
    public final static String LOG_TAG = "CNHybridApp";

    // app主目录
    public static String getAppBaseDir(Context context) {
        String basePath = "";
        // Tries the app's external files directory first, then its external cache directory, then
        // a LOG_TAG folder under shared external storage. Each step runs only if the earlier ones
        // gave no path.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            basePath = "";
        } else {
            basePath = dir.getAbsolutePath();
        }
        if (TextUtils.isEmpty(basePath)) {
            dir = context.getExternalCacheDir();
            if (dir != null) {
                basePath = dir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(basePath)) {
            if ((dir = Environment.getExternalStorageDirectory()) != null) {
                basePath = dir.getAbsolutePath() + File.separator + LOG_TAG;
            }
        }
        FileUtil.mkdirs(basePath);
        return basePath;
    }

    // oss 缓存目录
    public static String getOssDir(Context context) {
        String ossDir = getAppBaseDir(context) + File.separator + "oss";
        FileUtil.mkdirs(ossDir);
        return ossDir;
    }

    // 拍照缓存目录
    public static String getPhotoDir(Context context) {
        String photoDir = getAppBaseDir(context) + File.separator + "photo";
        FileUtil.mkdirs(photoDir);
        return photoDir;
    }
}
