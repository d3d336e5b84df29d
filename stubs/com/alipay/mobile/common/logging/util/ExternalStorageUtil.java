package com.alipay.mobile.common.logging.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Stand-in for the logging library's external-storage helper: the app's external files root, when mounted. */
public class ExternalStorageUtil {
    public static File getESRootDir(Context context) {
        if (context == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return context.getExternalFilesDir(null);
    }
}
