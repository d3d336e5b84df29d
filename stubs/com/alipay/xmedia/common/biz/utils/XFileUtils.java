package com.alipay.xmedia.common.biz.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the media SDK's file helpers.
 */
public class XFileUtils {
    /** True when the path names a non-empty file. */
    public static boolean checkFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
