/*
 * Finds one entry in a ZipInputStream by its exact name and returns that entry's contents as a
 * string.
 */
package com.milavan.one.hybrid.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.log.CNLog;
import com.litesuits.common.io.IOUtils;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static final String TAG = "ZipUtils";

    /**
     * Advances the caller's stream past every earlier entry, which cannot be revisited; returns
     * null for an empty path, no matching name or any exception, which is logged.
     */
    public static String getDataFromPath(ZipInputStream zipInputStream, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            ZipEntry entry = zipInputStream.getNextEntry();
            while (entry != null) {
                Log.i(TAG, entry.getName());
                if (path.equals(entry.getName())) {
                    // Reading stops at the end of the current entry, not of the archive.
                    String data = IOUtils.toString(zipInputStream);
                    return data;
                }
                entry = zipInputStream.getNextEntry();
            }
        } catch (Exception e) {
            CNLog.e(TAG, e.getMessage());
        }
        return null;
    }
}
