/*
 * Picks a base directory for captures and makes sure its captures subfolder exists. It tries
 * app-specific external files first, then the external cache, then a HE folder under shared
 * external storage.
 */
package com.milavan.hybridenginesdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class DirUtils {

    public static String getCaptureDir(Context context) {
        String dir = "";
        final File extDir = context.getExternalFilesDir(null);
        if (extDir != null) {
            dir = extDir.getAbsolutePath();
        }
        if (TextUtils.isEmpty(dir)) {
            final File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                dir = cacheDir.getAbsolutePath();
            }
        }
        if (TextUtils.isEmpty(dir)) {
            final File sdDir = Environment.getExternalStorageDirectory();
            if (sdDir != null) {
                dir = sdDir.getAbsolutePath() + File.separator + "HE";
            }
        }
        // If all three sources are null, dir is still empty here and the result is just the
        // separator followed by captures.
        dir = dir + File.separator + "captures";
        mkdirs(dir);
        return dir;
    }

    /**
     * Returns true when the path is already a directory. Otherwise it returns the result of
     * File.mkdirs, which is false when a file occupies the path or creation fails.
     */
    public static boolean mkdirs(String dir) {
        File dirFile = new File(dir);
        if (dirFile.exists() && dirFile.isDirectory()) {
            return dirFile.exists() && dirFile.isDirectory();
        } else {
            return dirFile.mkdirs();
        }

    }
}
