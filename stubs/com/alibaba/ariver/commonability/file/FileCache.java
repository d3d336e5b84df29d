package com.alibaba.ariver.commonability.file;

import android.content.Context;

import java.io.File;

/** Stand-in for the mini-app container's file cache: temporary files live under the app's cache directory. */
public class FileCache {
    private static final String TEMP_DIR = "rv_temp";

    public FileCache(Context context) {
    }

    /** The absolute path of a temporary file of this name; its parent directories are made. */
    public String getTempPath(Context context, String name) {
        File file = new File(new File(context.getCacheDir(), TEMP_DIR), name);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
