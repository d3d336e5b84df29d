package com.alibaba.ariver.kernel.common.utils;

import java.io.File;

/** Stand-in for the mini-app kernel's file helpers. */
public class FileUtils {
    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the folder and its parents (deleting a plain file in the way when asked); true when it exists. */
    public static boolean mkdirs(String path, boolean deleteFileInWay) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (dir.isFile() && deleteFileInWay) {
            dir.delete();
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Joins two path parts with exactly one separator between them. */
    public static String combinePath(String base, String child) {
        if (base == null || base.length() == 0) {
            return child;
        }
        if (child == null || child.length() == 0) {
            return base;
        }
        boolean baseEnds = base.endsWith("/");
        boolean childStarts = child.startsWith("/");
        if (baseEnds && childStarts) {
            return base + child.substring(1);
        }
        return baseEnds || childStarts ? base + child : base + "/" + child;
    }

    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    /** Hex MD5 of the string's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
