package com.alipay.mobile.common.logging.util;

import java.io.File;

/** Stands in for the logging SDK's file helpers: folder size and file count, a sortable time string for a file, its text and business type. */
public class FileUtil {
    /** The file's last-modified time as a fixed-width string, so strings sort the way the times do. */
    public static String getFileCreateTimeStr(File file) {
        return String.format(java.util.Locale.US, "%020d", file == null ? 0L : file.lastModified());
    }

    /** Bytes held by the folder and its sub-folders; 0 for a missing folder. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getFolderSize(file);
            }
        }
        return size;
    }

    /** Number of entries directly in the folder; 0 for a missing folder. */
    public static int getFileCount(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        return files == null ? 0 : files.length;
    }

    /** The whole file as UTF-8 text. */
    public static String readFile(File file) throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The business type whose logs the file holds: each business type's logs go to a file of its name. */
    public static String getBizTypeByFile(File file) {
        return file == null ? null : file.getName();
    }
}
