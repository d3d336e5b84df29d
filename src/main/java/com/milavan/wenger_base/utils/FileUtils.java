package com.milavan.wenger_base.utils;

import java.util.Locale;

/**
 * File size formatting for logs.
 */
public class FileUtils {

    /** 512 -> "512B", 2048 -> "2.00KB", 3145728 -> "3.00MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
