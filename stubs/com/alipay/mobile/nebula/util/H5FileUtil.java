package com.alipay.mobile.nebula.util;

import android.webkit.MimeTypeMap;

/** Stand-in for the H5 container's file helpers. */
public class H5FileUtil {
    /** The MIME type named by the file's extension, or null. */
    public static String getMimeType(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
    }

    public static boolean exists(String path) {
        return path != null && new java.io.File(path).exists();
    }

    public static boolean exists(java.io.File file) {
        return file != null && file.exists();
    }

    /** Creates the file and its parent folders; true when the file exists afterwards. */
    public static boolean create(String path) {
        if (path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        java.io.File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Makes the folder; with deleteFileFirst a plain file in its place is removed first. */
    public static boolean mkdirs(String path, boolean deleteFileFirst) {
        if (path == null) {
            return false;
        }
        java.io.File dir = new java.io.File(path);
        if (deleteFileFirst && dir.isFile()) {
            dir.delete();
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** A path may be written to when it is given and climbs no folder ("..") up. */
    public static boolean checkPathValid(String path) {
        return path != null && !path.isEmpty() && !path.contains("../") && !path.endsWith("/..");
    }
}
