package com.litesuits.common.utils;

import java.io.File;

/**
 * Stand-in for LiteCommon's FileUtil: deletes a file, or a folder with its contents.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** True when the file is gone afterwards. */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
