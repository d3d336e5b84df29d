package com.milavan.wireless.im.util;

import android.os.Environment;

/**
 * File helpers for the features that write pictures.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean isSDStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
